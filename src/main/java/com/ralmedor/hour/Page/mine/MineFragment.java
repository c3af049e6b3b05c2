/*
 * Builds the "mine" tab, which shows the user's avatar, nickname, current book and its billing
 * cycle, a balance card and a badge counting unfinished settings and unsynced records.
 * onCreateView wires each row to one of three listener classes, each given this fragment and an
 * integer code. A sync button uploads unsynced data. refreshHeader fills the header from
 * LedgerStore and calls updateBadgeCount when logged in. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. Both a UserInfoEvent and onResume refresh the header only
 * while LedgerStore.pendingDate equals "mine".
 */
package com.ralmedor.hour.Page.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import adapter.gdt.HttpClient;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import theme.ThemeColors;

import com.bumptech.glide.Glide;
import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.R;

import app.ledger.LedgerStore;

import app.ledger.SettingsPrefs;

import app.book.BookEntry;

import app.book.NoteDao;

import app.ads3.AdUtils;

import app.sync.SyncUploader;

import app.queue.QueueCallback;

import com.ralmedor.hour.Event.UserInfoEvent;

import app.wage.WageDatabase;

import app.telvimex.RecordDao;

import app.evrino.EvriNoDao;

import app.asday.AsDayDao;


import app.mine.listener.MineMenuClickListener;

import app.mine.listener.MineOptionClickListener;

import app.mine.listener.MineServiceClickListener;

import share.ShareDialog;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BasicFragment {
    public ShareDialog shareDialog;
    /**
     * These views are assigned in onCreateView and rewritten by refreshHeader, so refreshHeader
     * needs onCreateView to have run first.
     */
    public ImageView avatarView, visibilityToggle;
    public CardView balanceCard;
    public CardView badgeCard;
    public TextView nicknameView, badgeCountView, bookNameView, cycleView;

    @Override
    public final void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // context and activity are inherited fields; the listeners, Glide calls and SyncUploader
        // below read them.
        context = getActivity();
        activity = getActivity();
        // Paired with the unregister in onDestroy; this is what lets onEventMainThread receive
        // UserInfoEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // bannerContainer is inherited and is the target that loadBanner fills on resume.
        bannerContainer = view.findViewById(R.id.bannerContainer);

        // Behavior depends on both the listener class and the code, since the same number is
        // reused across MineOptionClickListener, MineServiceClickListener and
        // MineMenuClickListener for different rows.
        view.findViewById(R.id.headerZhk).setOnClickListener(new MineOptionClickListener(this, 0));
        avatarView = view.findViewById(R.id.avatar);
        avatarView.setBackgroundColor(ThemeColors.themeColor);
        nicknameView = view.findViewById(R.id.nickname);
        visibilityToggle = view.findViewById(R.id.toggleBalance);
        visibilityToggle.setOnClickListener(new MineServiceClickListener(this, 3));
        balanceCard = view.findViewById(R.id.balanceCard);
        balanceCard.setOnClickListener(new MineMenuClickListener(this, 3));
        bookNameView = view.findViewById(R.id.books);
        cycleView = view.findViewById(R.id.cycle);
        LinearLayout bookSettingsLayout = view.findViewById(R.id.accountSet);
        bookSettingsLayout.setBackgroundColor(ThemeColors.themeColor);
        bookSettingsLayout.setOnClickListener(new MineOptionClickListener(this, 4));
        view.findViewById(R.id.bookShare).setOnClickListener(new MineServiceClickListener(this, 4));
        view.findViewById(R.id.manageCategory).setOnClickListener(new MineMenuClickListener(this, 4));
        view.findViewById(R.id.userAccount).setOnClickListener(new MineOptionClickListener(this, 5));
        view.findViewById(R.id.importantNotice).setOnClickListener(new MineServiceClickListener(this, 5));
        view.findViewById(R.id.loginOutB).setOnClickListener(new MineMenuClickListener(this, 5));
        view.findViewById(R.id.more).setOnClickListener(new MineOptionClickListener(this, 6));
        view.findViewById(R.id.iconSetting).setOnClickListener(new MineServiceClickListener(this, 0));
        view.findViewById(R.id.login).setOnClickListener(new MineMenuClickListener(this, 0));
        view.findViewById(R.id.classify).setOnClickListener(new MineOptionClickListener(this, 1));
        view.findViewById(R.id.icon1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // When logged in, this uploads unsynced data; otherwise it opens login instead.
                if (LedgerStore.isLoggedIn()) {
                    SyncUploader.uploadUnsynced(context, new QueueCallback() {
                        @Override
                        public final void onSuccess(Object object) {
                            showToast("已全部同步到云");
                            // Recounting after a successful upload lets the badge drop, because
                            // the DAO counts in updateBadgeCount include unsynced records.
                            updateBadgeCount();
                        }

                        @Override
                        public final void onFailure(Object object) {
                            // On failure only a toast is shown and the badge keeps its old count.
                            showToast("同步失败，请重试");
                        }
                    });
                } else {
                    HttpClient.openLogin(context);
                }
            }
        });
        // badgeCard is the container that updateBadgeCount hides when the count is zero;
        // badgeCountView holds the number.
        badgeCard = view.findViewById(R.id.updateTipsView);
        badgeCountView = view.findViewById(R.id.tipsV);
        badgeCountView.setBackgroundColor(ThemeColors.themeColor);
        view.findViewById(R.id.iconOut).setOnClickListener(new MineServiceClickListener(this, 1));
        view.findViewById(R.id.updateNow).setOnClickListener(new MineMenuClickListener(this, 1));
        view.findViewById(R.id.aboutLayout).setOnClickListener(new MineOptionClickListener(this, 2));
        view.findViewById(R.id.iconAbout).setOnClickListener(new MineServiceClickListener(this, 2));
        view.findViewById(R.id.aboutNow).setOnClickListener(new MineMenuClickListener(this, 2));
        view.findViewById(R.id.signLayout).setOnClickListener(new MineOptionClickListener(this, 3));
        TextView tv = (TextView) view.findViewById(R.id.signNow);
        tv.setTextColor(ThemeColors.themeColor);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UserInfoEvent modelEvent) {
        // The same "mine" check as onResume, so events arriving while another page is pending
        // leave the header untouched.
        if (LedgerStore.pendingDate.equals("mine")) {
            refreshHeader();
        }
    }

    public static final int ZERO = 0;

    @Override
    public final void onResume() {
        super.onResume();
        if (LedgerStore.pendingDate.equals("mine")) {
            refreshHeader();
            // The banner reloads only on resume, not on a UserInfoEvent.
            loadBanner();
        }
    }

    /**
     * Has two branches: logged in reads the avatar, nickname, book and super-user flag from
     * LedgerStore, while logged out resets every view to placeholders and hides the badge without
     * counting.
     */
    public final void refreshHeader() {
        if (LedgerStore.isLoggedIn()) {
            updateBadgeCount();
            String memberCode = LedgerStore.getMemberCode();
            // A non-empty member code is passed to Glide as the image source; an empty one falls
            // back to the bundled default avatar.
            if (!memberCode.isEmpty()) {
                Glide.with(context)
                        .load(memberCode)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(avatarView);
            } else {
                Glide.with(context)
                        .load(R.drawable.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(avatarView);
            }

            String nickname = LedgerStore.getNickname();
            // An empty nickname shows a prompt to set one instead of a blank label.
            nicknameView.setText(nickname.equals("") ? "设置昵称" : nickname);

            BookEntry book = LedgerStore.getCurrentBook();
            // With no current book, the name shows a placeholder and the cycle falls back to the
            // monthly day-1 text.
            if (book != null) {
                bookNameView.setText(book.title);

                // A showType of 0 is monthly and any other value is weekly. startDay 1 needs its
                // own text because the cycle would otherwise end on day 0. For example, startDay
                // 15 gives "每月15号 - 下月14号".
                if (book.showType == 0) {
                    if (book.startDay == 1) {
                        cycleView.setText("每月1号 - 月底");
                    } else {
                        cycleView.setText("每月" + book.startDay + "号 - 下月" +
                                (book.startDay - 1) + "号");
                    }
                } else {
                    if (book.startDay == 1) {
                        cycleView.setText("周一 - 周日");
                    } else {
                        // Weekly cycles pass startDay and startDay - 1 through
                        // AdUtils.chineseNumeral; for example, startDay 3 passes 3 for this week
                        // and 2 for next week.
                        String thisWeek = AdUtils.chineseNumeral(book.startDay);
                        String nextWeek = AdUtils.chineseNumeral(book.startDay - 1);
                        cycleView.setText("每周" + thisWeek + " - 下周" + nextWeek);
                    }
                }
            } else {
                bookNameView.setText("无账本");
                cycleView.setText("每月1号 - 月底");
            }

            // Super users get the balance card hidden and the visibility-off icon; everyone else
            // sees the card and the normal icon.
            balanceCard.setVisibility(LedgerStore.isSuperUser() ? View.GONE : View.VISIBLE);
            visibilityToggle.setImageResource(LedgerStore.isSuperUser() ?
                    R.drawable.ic_visibility_off : R.drawable.ic_visibility);
        } else {
            // Logged out, the badge is hidden directly rather than through updateBadgeCount.
            badgeCard.setVisibility(View.GONE);
            nicknameView.setText("未登入，登入后数据不丢失");
            visibilityToggle.setImageResource(R.drawable.ic_visibility);
            Glide.with(context)
                    .load(R.drawable.default_user)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(avatarView);
            bookNameView.setText("无账本");
            cycleView.setText("每月1号 - 月底");
            // Unlike the logged-in branch, the balance card is always shown here, whatever the
            // super-user flag.
            balanceCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one for each of five SettingsPrefs flags that is false, plus the unsynced or pending
     * counts of six DAOs for the current member id. For example, two unset flags and 3 pending
     * notes give 5.
     */
    public final void updateBadgeCount() {
        String memberId = LedgerStore.getMemberId();
        int count = 0;

        if (!SettingsPrefs.isNickname(context)) count++;
        if (!SettingsPrefs.isSex(context)) count++;
        if (!SettingsPrefs.isMusic(context)) count++;
        if (!SettingsPrefs.isSimplify(context)) count++;
        if (!SettingsPrefs.isBook(context)) count++;

        count += NoteDao.countPendingNotes(memberId, context);
        count += WageDatabase.countUnsynced(memberId, context);
        count += RecordDao.countPending(memberId, context);
        count += EvriNoDao.countUnsynced(memberId, context);
        count += AsDayDao.countUnsynced(memberId, context);
        // Fully qualified because the imported RecordDao is app.telvimex.RecordDao, a different
        // class whose pending count is already added above.
        count += l3.RecordDao.countUnsynced(memberId, context);

        if (count == 0) {
            badgeCard.setVisibility(View.GONE);
        } else {
            // Counts above 99 display as "99"; for example, 150 shows "99" while 42 shows "42".
            badgeCountView.setText(count > 99 ? "99" : String.valueOf(count));
            badgeCard.setVisibility(View.VISIBLE);
        }
    }
}
