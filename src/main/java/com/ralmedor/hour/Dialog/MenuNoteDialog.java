/*
 * Shows a full-height panel on the left edge with the user's avatar, nickname, VIP controls and a
 * list of the current member's notes. The constructor inflates and binds the views first, then
 * sizes the window. bindData reads login, VIP, nickname and avatar from XXToken, then calls
 * loadnote, which filters the shared DataLoad.notelist into the adapter. Every click is handed to
 * the OnItemClickListener, and the dialog itself never dismisses.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralmedor.baselib.assembly.glide.GlideRoundTransform;
import com.ralmedor.hour.Adapter.MenuListAdapter;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;
import com.ralmedor.hour.Token.XXToken;

import java.util.ArrayList;
import java.util.List;

public class MenuNoteDialog extends Dialog {

    private MenuListAdapter adapter;
    private LinearLayout userbox,btnvipbox;
    private ImageView headimg;
    private TextView txtnickname,viptip;
    private RelativeLayout btnClose;
    private RecyclerView listView;
    /**
     * Backing list for the adapter. The same instance is passed to MenuListAdapter and to SetData,
     * and loadnote refills it with only the current member's notes.
     */
    private List<NoteModel> notelist=new ArrayList<>();

    /**
     * May be null. Each click handler reads it when the click happens, so setClickListener can be
     * called after construction.
     */
    private OnItemClickListener listener;

    public void setClickListener(OnItemClickListener Listener) {
        listener = Listener;
    }

    /**
     * onVip comes from both the tip text and the VIP box. onLogin comes from the user box and from
     * "add note" when nobody is logged in. onCheckNote is passed on unchanged from an adapter row.
     */
    public interface OnItemClickListener {
        void onCheckNote(String id,String title);

        void onVip();

        void onLogin();

        void onCancel();
    }

    Context context;

    /**
     * Content is built before the window is configured. Left gravity, wrap-content width and
     * match-parent height keep the panel against the left edge for the whole screen height.
     */
    public MenuNoteDialog(final Context context) {
        super(context, R.style.DialogStyleLeft);
        this.context = context;
        initViews(context);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.LEFT);
        mWindow.getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_menunote, null);
        userbox=(LinearLayout)view.findViewById(R.id.userbox);
        userbox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onLogin();
                }
            }
        });
        headimg=(ImageView)view.findViewById(R.id.headimg);
        txtnickname=(TextView)view.findViewById(R.id.txtnickname);
        viptip=(TextView)view.findViewById(R.id.viptip);
        viptip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onVip();
                }
            }
        });
        btnvipbox=(LinearLayout)view.findViewById(R.id.btnvipbox);
        btnvipbox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onVip();
                }
            }
        });
        btnClose=(RelativeLayout)view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });

        listView=(RecyclerView)view.findViewById(R.id.listView);
        LinearLayoutManager linearlayout=new LinearLayoutManager(context);
        linearlayout.setOrientation(RecyclerView.VERTICAL);//设置垂直列表
        // The adapter must exist before bindData runs, because loadnote ends by calling
        // adapter.SetData and notifyDataSetChanged.
        adapter=new MenuListAdapter(context,notelist);
        listView.setLayoutManager(linearlayout);
        listView.setAdapter(adapter);
        adapter.setClickListener(new MenuListAdapter.OnItemClickListener() {
            @Override
            public void onCheckNote(String id,String title) {
                if (listener != null) {
                    listener.onCheckNote(id,title);
                }
            }

            @Override
            public void onAddNote() {
                // A logged-in user goes straight to the edit page with an empty string as the note
                // id. Otherwise the caller is asked to handle login.
                if (XXToken.isLogin(context)) {
                    Router.goEditNotePage(context,"");
                } else {
                    if (listener != null) {
                        listener.onLogin();
                    }
                }
            }
        });

        // Runs before setContentView, which is fine because it works on the view references found
        // above rather than on the dialog's content.
        bindData();

        setContentView(view);
    }

    /**
     * Public, so the caller can run it again after login or VIP state changes to refresh the
     * header and the list. When logged in and VIP, the tip gets the bg_act_4 background and the
     * VIP box is hidden. When logged in but not VIP, the tip gets the normal background and the
     * box is shown. When logged out, the tip background still follows the VIP flag, but the box
     * ends up visible either way and the nickname becomes the sign-in prompt.
     */
    public void bindData(){
        boolean isLogin=XXToken.isLogin(context);
        boolean isvip=XXToken.isVip(context);

        if(isLogin){
            txtnickname.setText(XXToken.getInstance(context).nickname);
            viptip.setVisibility(View.VISIBLE);
            if(isvip){
                viptip.setBackgroundResource(R.drawable.bg_act_4);
                btnvipbox.setVisibility(View.GONE);
            }else{
                viptip.setBackgroundResource(R.drawable.bg_vip_normal);
                btnvipbox.setVisibility(View.VISIBLE);
            }
        }else{
            if(isvip){
                viptip.setBackgroundResource(R.drawable.bg_act_4);
                btnvipbox.setVisibility(View.GONE);
            }else{
                viptip.setBackgroundResource(R.drawable.bg_vip_normal);
                btnvipbox.setVisibility(View.VISIBLE);
            }
            txtnickname.setText("登入/注册");
            viptip.setVisibility(View.VISIBLE);
            btnvipbox.setVisibility(View.VISIBLE);
        }

        // The remote avatar loads only when logged in and the stored URL is non-empty. Otherwise
        // the bundled default image is shown, with a different transform argument.
        String imgurl=XXToken.getInstance(context).headimg;
        if(isLogin && !imgurl.equals("")){
            Glide.with(context)
                    .load(imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context,8)))
                    .into(headimg);
        }else{
            Glide.with(context)
                    .load(R.mipmap.icon_def_headimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context,0)))
                    .into(headimg);
        }

        loadnote();
    }

    /**
     * 加载笔记
     */
    private void loadnote(){
        // Only the shared notes whose memberid equals the current member id are kept. For example,
        // with 3 shared notes of which 2 belong to this member, the adapter shows 2.
        if(DataLoad.notelist!=null && DataLoad.notelist.size()>0){
            notelist.clear();
            String memberid=XXToken.getMemberid(context);
            for(NoteModel model:DataLoad.notelist){
                if(model.memberid.equals(memberid)){
                    notelist.add(model);
                }
            }
        }

        adapter.SetData(notelist);
        adapter.notifyDataSetChanged();
    }
}
