/*
 * Lets the user choose a default shift and a default hour-and-minute duration for the current
 * note, then saves them to the server. On creation the screen reads the note from LXCacheNote and
 * its stored defaults from LXCacheDefaultSet, copies them into the fields shiftid, hour and
 * minute, and repaints the rows and chips from those fields. Every tap, the chip row and the
 * two-column picker change those three fields, and setShift or setHourMinute then redraws the
 * screen from them. The confirm button sends the three values through DefaultSetNet, reloads the
 * cache from the reply and closes. A banner ad is added or removed on each resume, depending on
 * LXCacheMember.
 */
package com.ralmedor.hour.page.mine.defaultset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.baselib.utils.sizeUtil;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheDefaultSet;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.LXCacheNote;
import com.ralmedor.hour.Data.ModelWithDB.DefaultSetModel;
import com.ralmedor.hour.Data.ModelWithDB.NoteModel;
import com.ralmedor.hour.Net.DefaultSetNet;
import com.ralmedor.hour.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the banner ad listener, so loadBannerAd can pass this to UnifiedBannerView.
 * All of the ad callbacks at the end of the class are empty.
 */
public class DefaultsetActivity extends BaseActivity implements UnifiedBannerADListener
{
    /**
     * Opens this screen with an explicit intent. Callers need only a Context and no extras,
     * because the screen finds its note through LXCacheNote and does not read the intent.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, DefaultsetActivity.class);
        context.startActivity(intent);
    }

    /**
     * bannerContainer is the parent view for the ad. bv is the current banner: it is null until
     * loadBannerAd first builds one, is replaced on each later load, and onDestroy destroys it and
     * sets it back to null.
     */
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * Both fields point at this activity once onCreate runs. The lambdas and anonymous listeners
     * below use them instead of qualified this.
     */
    private Activity activity;
    private Context context;

    /**
     * The note whose defaults are edited. When it is null, getData and doConfirm do nothing, so
     * confirming cannot send a request without a note id.
     */
    NoteModel notemodel;
    private TextView txt_note;
    /**
     * Each shift option is a container, a check image and a label. All three get the same click
     * handler, and setShift restyles the images and labels together.
     */
    private LinearLayout view_shift_1, view_shift_2, view_shift_3,
            view_shift_4, view_shift_5;
    private ImageView img_shift_1, img_shift_2, img_shift_3, img_shift_4,
            img_shift_5;
    private TextView txt_shift_1, txt_shift_2, txt_shift_3, txt_shift_4,
            txt_shift_5, txt_shift_val, txt_hour_minute_val;
    /**
     * Tapping this row opens the hour/minute picker. The picker allows values such as 37 hours 15
     * minutes that no preset chip covers.
     */
    private LinearLayout view_select;

    /**
     * A horizontally scrolling strip of preset chips. In each tN field the chip stands for N hours
     * on the hour (t0 to t24). In each field ending in 05 the chip stands for the half hour: t05
     * is 0 h 30, t105 is 1 h 30, and so on up to t2305. t2405 does not set a preset; it opens the
     * picker.
     */
    private HorizontalScrollView scrollview;
    private TextView t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15,
            t16, t17;
    private TextView t18, t19, t20, t21, t22, t23, t24, t05, t105, t205, t305, t405, t505,
            t605, t705, t805;
    private TextView t905, t1005, t1105, t1205, t1305, t1405, t1505, t1605, t1705, t1805,
            t1905, t2005;
    private TextView t2105, t2205, t2305, t2405;

    /**
     * These three fields are the state shared by every method here. shiftid 0 means no shift, and
     * 1 to 5 pick one of the five options. hour and minute at -1 mean no duration, and the chip
     * handlers always set or clear the two together.
     */
    int shiftid = 0;
    int hour = -1;
    int minute = -1;

    /**
     * The order matters. setContentView must come before any findViewById, and initView must run
     * before getData and setDefaultVal, because setShift and setHourMinute write to the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent and switches it to light mode, so its icons are drawn
        // dark over the light page.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        setContentView(R.layout.defaultset_activity);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        initView();

        // When there is no current note, the screen keeps the layout's own initial look: no label
        // text is set, no defaults are loaded, and confirming does nothing.
        notemodel = LXCacheNote.getSelfNote();
        if (notemodel != null)
        {
            // Shows the note's title after the fixed prefix, so the user can see which note the
            // defaults belong to.
            txt_note.setText("当前账本:" + notemodel.title);

            // getData only fills the fields. setDefaultVal then paints them and also asks for the
            // chip strip to scroll to the chosen value.
            getData();

            setDefaultVal();
        }
    }

    /**
     * Looks up every view and wires up every click handler. The handlers only change shiftid, hour
     * and minute, then call a redraw method. Nothing is saved until doConfirm.
     */
    private void initView()
    {
        // view_navigationbar is not declared in this class; it comes from BaseActivity. The title
        // and back-arrow tint are set here, and tapping back closes the screen without saving.
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("设置默认值", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> {
            activity.finish();
        });

        txt_note = super.findViewById(R.id.txt_note);


        // The five shift containers, images and labels are looked up one by one. The number in
        // each id matches the shiftid value that the matching handler below assigns.
        view_shift_1 = super.findViewById(R.id.view_shift_1);
        view_shift_2 = super.findViewById(R.id.view_shift_2);
        view_shift_3 = super.findViewById(R.id.view_shift_3);
        view_shift_4 = super.findViewById(R.id.view_shift_4);
        view_shift_5 = super.findViewById(R.id.view_shift_5);
        img_shift_1 = super.findViewById(R.id.img_shift_1);
        img_shift_2 = super.findViewById(R.id.img_shift_2);
        img_shift_3 = super.findViewById(R.id.img_shift_3);
        img_shift_4 = super.findViewById(R.id.img_shift_4);
        img_shift_5 = super.findViewById(R.id.img_shift_5);
        txt_shift_1 = super.findViewById(R.id.txt_shift_1);
        txt_shift_2 = super.findViewById(R.id.txt_shift_2);
        txt_shift_3 = super.findViewById(R.id.txt_shift_3);
        txt_shift_4 = super.findViewById(R.id.txt_shift_4);
        txt_shift_5 = super.findViewById(R.id.txt_shift_5);
        txt_shift_val = super.findViewById(R.id.txt_shift_val);


        txt_hour_minute_val = super.findViewById(R.id.txt_hour_minute_val);

        view_select = super.findViewById(R.id.view_select);
        view_select.setOnClickListener((v) -> {
            doSelectHourMinute();
        });

        // The chip lookups follow the same pattern as the field names: whole hours first, then
        // half hours ending with t2405.
        scrollview = super.findViewById(R.id.scrollview);
        t0 = super.findViewById(R.id.t0);
        t1 = super.findViewById(R.id.t1);
        t2 = super.findViewById(R.id.t2);
        t3 = super.findViewById(R.id.t3);
        t4 = super.findViewById(R.id.t4);
        t5 = super.findViewById(R.id.t5);
        t6 = super.findViewById(R.id.t6);
        t7 = super.findViewById(R.id.t7);
        t8 = super.findViewById(R.id.t8);
        t9 = super.findViewById(R.id.t9);
        t10 = super.findViewById(R.id.t10);
        t11 = super.findViewById(R.id.t11);
        t12 = super.findViewById(R.id.t12);
        t13 = super.findViewById(R.id.t13);
        t14 = super.findViewById(R.id.t14);
        t15 = super.findViewById(R.id.t15);
        t16 = super.findViewById(R.id.t16);
        t17 = super.findViewById(R.id.t17);
        t18 = super.findViewById(R.id.t18);
        t19 = super.findViewById(R.id.t19);
        t20 = super.findViewById(R.id.t20);
        t21 = super.findViewById(R.id.t21);
        t22 = super.findViewById(R.id.t22);
        t23 = super.findViewById(R.id.t23);
        t24 = super.findViewById(R.id.t24);
        t05 = super.findViewById(R.id.t05);
        t105 = super.findViewById(R.id.t105);
        t205 = super.findViewById(R.id.t205);
        t305 = super.findViewById(R.id.t305);
        t405 = super.findViewById(R.id.t405);
        t505 = super.findViewById(R.id.t505);
        t605 = super.findViewById(R.id.t605);
        t705 = super.findViewById(R.id.t705);
        t805 = super.findViewById(R.id.t805);
        t905 = super.findViewById(R.id.t905);
        t1005 = super.findViewById(R.id.t1005);
        t1105 = super.findViewById(R.id.t1105);
        t1205 = super.findViewById(R.id.t1205);
        t1305 = super.findViewById(R.id.t1305);
        t1405 = super.findViewById(R.id.t1405);
        t1505 = super.findViewById(R.id.t1505);
        t1605 = super.findViewById(R.id.t1605);
        t1705 = super.findViewById(R.id.t1705);
        t1805 = super.findViewById(R.id.t1805);
        t1905 = super.findViewById(R.id.t1905);
        t2005 = super.findViewById(R.id.t2005);
        t2105 = super.findViewById(R.id.t2105);
        t2205 = super.findViewById(R.id.t2205);
        t2305 = super.findViewById(R.id.t2305);
        t2405 = super.findViewById(R.id.t2405);

        // Tapping a shift works as a toggle. Tapping the selected shift clears the choice to 0,
        // and tapping another selects it. Example: with shiftid 2, tapping here gives 1; tapping
        // again gives 0. setShift then redraws both the label and the five rows.
        view_shift_1.setOnClickListener((v) -> {
            shiftid = shiftid == 1 ? 0 : 1;
            setShift();
        });
        view_shift_2.setOnClickListener((v) -> {
            shiftid = shiftid == 2 ? 0 : 2;
            setShift();
        });
        view_shift_3.setOnClickListener((v) -> {
            shiftid = shiftid == 3 ? 0 : 3;
            setShift();
        });
        view_shift_4.setOnClickListener((v) -> {
            shiftid = shiftid == 4 ? 0 : 4;
            setShift();
        });
        view_shift_5.setOnClickListener((v) -> {
            shiftid = shiftid == 5 ? 0 : 5;
            setShift();
        });
        // The check images repeat the container handlers, so a tap on the image acts the same as a
        // tap anywhere else on the row.
        img_shift_1.setOnClickListener((v) -> {
            shiftid = shiftid == 1 ? 0 : 1;
            setShift();
        });
        img_shift_2.setOnClickListener((v) -> {
            shiftid = shiftid == 2 ? 0 : 2;
            setShift();
        });
        img_shift_3.setOnClickListener((v) -> {
            shiftid = shiftid == 3 ? 0 : 3;
            setShift();
        });
        img_shift_4.setOnClickListener((v) -> {
            shiftid = shiftid == 4 ? 0 : 4;
            setShift();
        });
        img_shift_5.setOnClickListener((v) -> {
            shiftid = shiftid == 5 ? 0 : 5;
            setShift();
        });
        // The labels repeat the same toggle once more, so every part of a shift row responds the
        // same way.
        txt_shift_1.setOnClickListener((v) -> {
            shiftid = shiftid == 1 ? 0 : 1;
            setShift();
        });
        txt_shift_2.setOnClickListener((v) -> {
            shiftid = shiftid == 2 ? 0 : 2;
            setShift();
        });
        txt_shift_3.setOnClickListener((v) -> {
            shiftid = shiftid == 3 ? 0 : 3;
            setShift();
        });
        txt_shift_4.setOnClickListener((v) -> {
            shiftid = shiftid == 4 ? 0 : 4;
            setShift();
        });
        txt_shift_5.setOnClickListener((v) -> {
            shiftid = shiftid == 5 ? 0 : 5;
            setShift();
        });

        // Every preset chip works as a toggle on the hour and minute pair. If the pair already
        // equals this chip's value, both go back to -1 (no duration); otherwise both are set. The
        // false argument skips auto-scrolling, because the chip that was tapped is already on
        // screen.
        t0.setOnClickListener((v) -> {
            if (hour == 0 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 0;
                minute = 0;
            }
            setHourMinute(false);
        });
        t1.setOnClickListener((v) -> {
            if (hour == 1 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 1;
                minute = 0;
            }
            setHourMinute(false);
        });
        t2.setOnClickListener((v) -> {
            if (hour == 2 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 2;
                minute = 0;
            }
            setHourMinute(false);
        });
        t3.setOnClickListener((v) -> {
            if (hour == 3 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 3;
                minute = 0;
            }
            setHourMinute(false);
        });
        t4.setOnClickListener((v) -> {
            if (hour == 4 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 4;
                minute = 0;
            }
            setHourMinute(false);
        });
        t5.setOnClickListener((v) -> {
            if (hour == 5 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 5;
                minute = 0;
            }
            setHourMinute(false);
        });
        t6.setOnClickListener((v) -> {
            if (hour == 6 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 6;
                minute = 0;
            }
            setHourMinute(false);
        });
        t7.setOnClickListener((v) -> {
            if (hour == 7 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 7;
                minute = 0;
            }
            setHourMinute(false);
        });
        t8.setOnClickListener((v) -> {
            if (hour == 8 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 8;
                minute = 0;
            }
            setHourMinute(false);
        });
        t9.setOnClickListener((v) -> {
            if (hour == 9 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 9;
                minute = 0;
            }
            setHourMinute(false);
        });
        t10.setOnClickListener((v) -> {
            if (hour == 10 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 10;
                minute = 0;
            }
            setHourMinute(false);
        });
        t11.setOnClickListener((v) -> {
            if (hour == 11 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 11;
                minute = 0;
            }
            setHourMinute(false);
        });
        t12.setOnClickListener((v) -> {
            if (hour == 12 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 12;
                minute = 0;
            }
            setHourMinute(false);
        });
        t13.setOnClickListener((v) -> {
            if (hour == 13 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 13;
                minute = 0;
            }
            setHourMinute(false);
        });
        t14.setOnClickListener((v) -> {
            if (hour == 14 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 14;
                minute = 0;
            }
            setHourMinute(false);
        });
        t15.setOnClickListener((v) -> {
            if (hour == 15 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 15;
                minute = 0;
            }
            setHourMinute(false);
        });
        t16.setOnClickListener((v) -> {
            if (hour == 16 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 16;
                minute = 0;
            }
            setHourMinute(false);
        });
        t17.setOnClickListener((v) -> {
            if (hour == 17 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 17;
                minute = 0;
            }
            setHourMinute(false);
        });
        t18.setOnClickListener((v) -> {
            if (hour == 18 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 18;
                minute = 0;
            }
            setHourMinute(false);
        });
        t19.setOnClickListener((v) -> {
            if (hour == 19 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 19;
                minute = 0;
            }
            setHourMinute(false);
        });
        t20.setOnClickListener((v) -> {
            if (hour == 20 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 20;
                minute = 0;
            }
            setHourMinute(false);
        });
        t21.setOnClickListener((v) -> {
            if (hour == 21 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 21;
                minute = 0;
            }
            setHourMinute(false);
        });
        t22.setOnClickListener((v) -> {
            if (hour == 22 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 22;
                minute = 0;
            }
            setHourMinute(false);
        });
        t23.setOnClickListener((v) -> {
            if (hour == 23 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 23;
                minute = 0;
            }
            setHourMinute(false);
        });
        // The top whole-hour chip sets 24 hours. It has no half-hour partner in the second row,
        // since that slot opens the picker.
        t24.setOnClickListener((v) -> {
            if (hour == 24 && minute == 0)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 24;
                minute = 0;
            }
            setHourMinute(false);
        });
        // The half-hour chips follow the same toggle rule with minute 30. t05 stands for 0 hours
        // 30 minutes.
        t05.setOnClickListener((v) -> {
            if (hour == 0 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 0;
                minute = 30;
            }
            setHourMinute(false);
        });
        t105.setOnClickListener((v) -> {
            if (hour == 1 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 1;
                minute = 30;
            }
            setHourMinute(false);
        });
        t205.setOnClickListener((v) -> {
            if (hour == 2 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 2;
                minute = 30;
            }
            setHourMinute(false);
        });
        t305.setOnClickListener((v) -> {
            if (hour == 3 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 3;
                minute = 30;
            }
            setHourMinute(false);
        });
        t405.setOnClickListener((v) -> {
            if (hour == 4 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 4;
                minute = 30;
            }
            setHourMinute(false);
        });
        t505.setOnClickListener((v) -> {
            if (hour == 5 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 5;
                minute = 30;
            }
            setHourMinute(false);
        });
        t605.setOnClickListener((v) -> {
            if (hour == 6 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 6;
                minute = 30;
            }
            setHourMinute(false);
        });
        t705.setOnClickListener((v) -> {
            if (hour == 7 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 7;
                minute = 30;
            }
            setHourMinute(false);
        });
        t805.setOnClickListener((v) -> {
            if (hour == 8 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 8;
                minute = 30;
            }
            setHourMinute(false);
        });
        t905.setOnClickListener((v) -> {
            if (hour == 9 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 9;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1005.setOnClickListener((v) -> {
            if (hour == 10 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 10;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1105.setOnClickListener((v) -> {
            if (hour == 11 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 11;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1205.setOnClickListener((v) -> {
            if (hour == 12 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 12;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1305.setOnClickListener((v) -> {
            if (hour == 13 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 13;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1405.setOnClickListener((v) -> {
            if (hour == 14 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 14;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1505.setOnClickListener((v) -> {
            if (hour == 15 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 15;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1605.setOnClickListener((v) -> {
            if (hour == 16 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 16;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1705.setOnClickListener((v) -> {
            if (hour == 17 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 17;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1805.setOnClickListener((v) -> {
            if (hour == 18 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 18;
                minute = 30;
            }
            setHourMinute(false);
        });
        t1905.setOnClickListener((v) -> {
            if (hour == 19 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 19;
                minute = 30;
            }
            setHourMinute(false);
        });
        t2005.setOnClickListener((v) -> {
            if (hour == 20 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 20;
                minute = 30;
            }
            setHourMinute(false);
        });
        t2105.setOnClickListener((v) -> {
            if (hour == 21 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 21;
                minute = 30;
            }
            setHourMinute(false);
        });
        t2205.setOnClickListener((v) -> {
            if (hour == 22 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 22;
                minute = 30;
            }
            setHourMinute(false);
        });
        t2305.setOnClickListener((v) -> {
            if (hour == 23 && minute == 30)
            {
                hour = -1;
                minute = -1;
            } else
            {
                hour = 23;
                minute = 30;
            }
            setHourMinute(false);
        });
        // The last half-hour slot does not toggle a preset. It opens the picker, the same as
        // view_select.
        t2405.setOnClickListener((v) -> {
            doSelectHourMinute();
        });


        // The confirm button is the only path that saves. Every other control changes only the
        // in-memory fields.
        Button btndo = super.findViewById(R.id.btndo);
        btndo.setOnClickListener((v) -> {
            doConfirm();
        });

    }

    /**
     * Redraws the shift area from shiftid in two passes: first the summary text, then the five
     * check images and label colours. Exactly one row is highlighted when shiftid is 1 to 5. For
     * any value outside 0 to 5, for example a bad value from the cache, neither pass changes
     * anything, so the views keep what they showed before.
     */
    public void setShift()
    {
        if (shiftid == 0)
        {
            // A shift of 0 clears the summary text, so an unset default shows nothing at all
            // rather than a placeholder.
            txt_shift_val.setText("");
        } else if (shiftid == 1)
        {
            // The texts mean day, night, early, middle and late shift, in the order of shiftid 1
            // to 5.
            txt_shift_val.setText("白班");
        } else if (shiftid == 2)
        {
            txt_shift_val.setText("夜班");
        } else if (shiftid == 3)
        {
            txt_shift_val.setText("早班");
        } else if (shiftid == 4)
        {
            txt_shift_val.setText("中班");
        } else if (shiftid == 5)
        {
            txt_shift_val.setText("晚班");
        }

        // The second pass gives the chosen row the check-yes image and the theme colour, and gives
        // the other four rows the unchecked image and grey. shiftid 0 turns all five grey.
        if (shiftid == 0)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_2.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_3.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_4.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_5.setImageResource(R.mipmap.hour_check_no_light);
            txt_shift_1.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_2.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_3.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_4.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_5.setTextColor(Color.parseColor("#FF7F7F7F"));
        } else if (shiftid == 1)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_yes);
            img_shift_2.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_3.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_4.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_5.setImageResource(R.mipmap.hour_check_no_light);
            txt_shift_1.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_shift_2.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_3.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_4.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_5.setTextColor(Color.parseColor("#FF7F7F7F"));
        } else if (shiftid == 2)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_2.setImageResource(R.mipmap.hour_check_yes);
            img_shift_3.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_4.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_5.setImageResource(R.mipmap.hour_check_no_light);
            txt_shift_1.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_2.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_shift_3.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_4.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_5.setTextColor(Color.parseColor("#FF7F7F7F"));
        } else if (shiftid == 3)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_2.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_3.setImageResource(R.mipmap.hour_check_yes);
            img_shift_4.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_5.setImageResource(R.mipmap.hour_check_no_light);
            txt_shift_1.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_2.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_3.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_shift_4.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_5.setTextColor(Color.parseColor("#FF7F7F7F"));
        } else if (shiftid == 4)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_2.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_3.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_4.setImageResource(R.mipmap.hour_check_yes);
            img_shift_5.setImageResource(R.mipmap.hour_check_no_light);
            txt_shift_1.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_2.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_3.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_4.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            txt_shift_5.setTextColor(Color.parseColor("#FF7F7F7F"));
        } else if (shiftid == 5)
        {
            img_shift_1.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_2.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_3.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_4.setImageResource(R.mipmap.hour_check_no_light);
            img_shift_5.setImageResource(R.mipmap.hour_check_yes);
            txt_shift_1.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_2.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_3.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_4.setTextColor(Color.parseColor("#FF7F7F7F"));
            txt_shift_5.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        }

    }

    /**
     * Redraws the duration from hour and minute: it fills the summary text and restyles all of the
     * preset chips, then optionally scrolls the strip. Callers pass true when the value came from
     * outside the strip, such as the cache or the picker, so the matching chip is brought into
     * view. Chip taps pass false.
     */
    public void setHourMinute(boolean scroll)
    {

        // Any negative part is treated as -1 for display only; the fields themselves are left as
        // they are. Both branches have the same net effect: a negative hour or minute blanks the
        // label.
        int showHour = hour;
        int showMinute = minute;
        if (hour < 0 && minute < 0)
        {
            showHour = -1;
            showMinute = -1;
        } else
        {
            if (hour < 0) showHour = -1;
            if (minute < 0) showMinute = -1;
        }

        if (showHour == -1 || showMinute == -1)
        {
            txt_hour_minute_val.setText("");
        } else
        {
            // Pads single digits with a leading zero, and the text reads "hours" then "minutes".
            // Examples: hour 8 and minute 30 show 08小时30分钟; hour 12 and minute 5 show 12小时05分钟;
            // hour 100 from the picker shows 100小时 with no padding.
            txt_hour_minute_val.setText((showHour < 10 ? "0" : "") + showHour + "小时" + (showMinute < 10 ? "0" : "") + showMinute + "分钟");
        }

        // Each chip is active only when both fields match its value exactly. A value that only the
        // picker can produce, such as 7 hours 15 minutes or anything above 24 hours, leaves every
        // chip inactive, while the label still shows it.
        t0.setBackgroundResource((hour == 0 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t0.setTextColor(Color.parseColor((hour == 0 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t1.setBackgroundResource((hour == 1 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1.setTextColor(Color.parseColor((hour == 1 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t2.setBackgroundResource((hour == 2 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t2.setTextColor(Color.parseColor((hour == 2 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t3.setBackgroundResource((hour == 3 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t3.setTextColor(Color.parseColor((hour == 3 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t4.setBackgroundResource((hour == 4 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t4.setTextColor(Color.parseColor((hour == 4 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t5.setBackgroundResource((hour == 5 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t5.setTextColor(Color.parseColor((hour == 5 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t6.setBackgroundResource((hour == 6 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t6.setTextColor(Color.parseColor((hour == 6 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t7.setBackgroundResource((hour == 7 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t7.setTextColor(Color.parseColor((hour == 7 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t8.setBackgroundResource((hour == 8 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t8.setTextColor(Color.parseColor((hour == 8 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t9.setBackgroundResource((hour == 9 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t9.setTextColor(Color.parseColor((hour == 9 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t10.setBackgroundResource((hour == 10 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t10.setTextColor(Color.parseColor((hour == 10 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t11.setBackgroundResource((hour == 11 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t11.setTextColor(Color.parseColor((hour == 11 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t12.setBackgroundResource((hour == 12 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t12.setTextColor(Color.parseColor((hour == 12 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t13.setBackgroundResource((hour == 13 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t13.setTextColor(Color.parseColor((hour == 13 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t14.setBackgroundResource((hour == 14 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t14.setTextColor(Color.parseColor((hour == 14 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t15.setBackgroundResource((hour == 15 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t15.setTextColor(Color.parseColor((hour == 15 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t16.setBackgroundResource((hour == 16 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t16.setTextColor(Color.parseColor((hour == 16 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t17.setBackgroundResource((hour == 17 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t17.setTextColor(Color.parseColor((hour == 17 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t18.setBackgroundResource((hour == 18 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t18.setTextColor(Color.parseColor((hour == 18 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t19.setBackgroundResource((hour == 19 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t19.setTextColor(Color.parseColor((hour == 19 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t20.setBackgroundResource((hour == 20 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t20.setTextColor(Color.parseColor((hour == 20 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t21.setBackgroundResource((hour == 21 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t21.setTextColor(Color.parseColor((hour == 21 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t22.setBackgroundResource((hour == 22 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t22.setTextColor(Color.parseColor((hour == 22 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t23.setBackgroundResource((hour == 23 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t23.setTextColor(Color.parseColor((hour == 23 && minute == 0) ? "#FFFFFF" : "#80000000"));
        t24.setBackgroundResource((hour == 24 && minute == 0) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t24.setTextColor(Color.parseColor((hour == 24 && minute == 0) ? "#FFFFFF" : "#80000000"));

        // The half-hour chips use the same styling rule with minute 30. t2405 gets no styling
        // here, because it is never a selected value.
        t05.setBackgroundResource((hour == 0 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t05.setTextColor(Color.parseColor((hour == 0 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t105.setBackgroundResource((hour == 1 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t105.setTextColor(Color.parseColor((hour == 1 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t205.setBackgroundResource((hour == 2 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t205.setTextColor(Color.parseColor((hour == 2 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t305.setBackgroundResource((hour == 3 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t305.setTextColor(Color.parseColor((hour == 3 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t405.setBackgroundResource((hour == 4 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t405.setTextColor(Color.parseColor((hour == 4 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t505.setBackgroundResource((hour == 5 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t505.setTextColor(Color.parseColor((hour == 5 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t605.setBackgroundResource((hour == 6 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t605.setTextColor(Color.parseColor((hour == 6 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t705.setBackgroundResource((hour == 7 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t705.setTextColor(Color.parseColor((hour == 7 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t805.setBackgroundResource((hour == 8 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t805.setTextColor(Color.parseColor((hour == 8 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t905.setBackgroundResource((hour == 9 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t905.setTextColor(Color.parseColor((hour == 9 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1005.setBackgroundResource((hour == 10 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1005.setTextColor(Color.parseColor((hour == 10 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1105.setBackgroundResource((hour == 11 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1105.setTextColor(Color.parseColor((hour == 11 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1205.setBackgroundResource((hour == 12 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1205.setTextColor(Color.parseColor((hour == 12 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1305.setBackgroundResource((hour == 13 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1305.setTextColor(Color.parseColor((hour == 13 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1405.setBackgroundResource((hour == 14 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1405.setTextColor(Color.parseColor((hour == 14 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1505.setBackgroundResource((hour == 15 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1505.setTextColor(Color.parseColor((hour == 15 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1605.setBackgroundResource((hour == 16 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1605.setTextColor(Color.parseColor((hour == 16 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1705.setBackgroundResource((hour == 17 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1705.setTextColor(Color.parseColor((hour == 17 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1805.setBackgroundResource((hour == 18 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1805.setTextColor(Color.parseColor((hour == 18 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t1905.setBackgroundResource((hour == 19 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t1905.setTextColor(Color.parseColor((hour == 19 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t2005.setBackgroundResource((hour == 20 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t2005.setTextColor(Color.parseColor((hour == 20 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t2105.setBackgroundResource((hour == 21 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t2105.setTextColor(Color.parseColor((hour == 21 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t2205.setBackgroundResource((hour == 22 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t2205.setTextColor(Color.parseColor((hour == 22 && minute == 30) ? "#FFFFFF" : "#80000000"));
        t2305.setBackgroundResource((hour == 23 && minute == 30) ? R.drawable.hour_border_select_time_act : R.drawable.hour_border_select_time);
        t2305.setTextColor(Color.parseColor((hour == 23 && minute == 30) ? "#FFFFFF" : "#80000000"));

        if (scroll)
        {
            scrollSite();
        }
    }

    /**
     * Scrolls the chip strip so that the column for the current hour is near the middle. Each hour
     * column is treated as 52 dp wide, with the first column centred at 26 dp, and the whole-hour
     * and half-hour chips for the same hour share that column. Example: hour 3 gives 26 + 52 × 3 =
     * 182 dp, which sizeUtil.dip2px then converts to pixels.
     */
    public void scrollSite()
    {
        int distinct = -1;
        // When no branch matches (no duration, a minute other than 0 or 30, or an hour above 24),
        // distinct stays -1. The offset below then goes negative and is clamped to 0, so the strip
        // scrolls back to its start.
        if ((hour == 0 && minute == 0) || (hour == 0 && minute == 30)) distinct = sizeUtil.dip2px(context, 26);
        else if ((hour == 1 && minute == 0) || (hour == 1 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52);
        else if ((hour == 2 && minute == 0) || (hour == 2 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 2);
        else if ((hour == 3 && minute == 0) || (hour == 3 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 3);
        else if ((hour == 4 && minute == 0) || (hour == 4 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 4);
        else if ((hour == 5 && minute == 0) || (hour == 5 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 5);
        else if ((hour == 6 && minute == 0) || (hour == 6 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 6);
        else if ((hour == 7 && minute == 0) || (hour == 7 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 7);
        else if ((hour == 8 && minute == 0) || (hour == 8 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 8);
        else if ((hour == 9 && minute == 0) || (hour == 9 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 9);
        else if ((hour == 10 && minute == 0) || (hour == 10 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 10);
        else if ((hour == 11 && minute == 0) || (hour == 11 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 11);
        else if ((hour == 12 && minute == 0) || (hour == 12 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 12);
        else if ((hour == 13 && minute == 0) || (hour == 13 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 13);
        else if ((hour == 14 && minute == 0) || (hour == 14 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 14);
        else if ((hour == 15 && minute == 0) || (hour == 15 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 15);
        else if ((hour == 16 && minute == 0) || (hour == 16 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 16);
        else if ((hour == 17 && minute == 0) || (hour == 17 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 17);
        else if ((hour == 18 && minute == 0) || (hour == 18 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 18);
        else if ((hour == 19 && minute == 0) || (hour == 19 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 19);
        else if ((hour == 20 && minute == 0) || (hour == 20 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 20);
        else if ((hour == 21 && minute == 0) || (hour == 21 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 21);
        else if ((hour == 22 && minute == 0) || (hour == 22 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 22);
        else if ((hour == 23 && minute == 0) || (hour == 23 && minute == 30))
            distinct = sizeUtil.dip2px(context, 26 + 52 * 23);
        else if ((hour == 24 && minute == 0)) distinct = sizeUtil.dip2px(context, 26 + 52 * 24);

        // Subtracting half the strip's width puts the target column in the centre instead of at
        // the left edge. Example: if the target is 364 px and the strip is 720 px wide, dis is 364
        // − 360 = 4. Early hours give a negative dis, which is clamped to 0.
        final int dis = distinct - scrollview.getWidth() / 2;
        final int ddis = dis < 0 ? 0 : dis;
        // The scroll is posted to run 80 ms later, on the handler of the thread that calls this,
        // which lets any pending layout of the strip finish before smoothScrollTo runs. The width,
        // though, is read right away.
        new Handler().postDelayed(() -> {
            scrollview.smoothScrollTo(ddis, 0);
        }, 80);
    }

    /**
     * setDefaultVal in onCreate runs before the strip has been laid out, when its width can still
     * be 0. Scrolling again once the window gains focus centres the chip with the strip's real
     * width. It also runs each time focus comes back to the window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            scrollSite();
        }
    }

    /**
     * Copies the cached defaults for the current note into the three fields. When the cache has no
     * entry for this note, the fields keep their initial values: shift 0 and hour and minute -1,
     * meaning nothing is chosen.
     */
    public void getData()
    {
        if (notemodel != null)
        {
            DefaultSetModel model = LXCacheDefaultSet.getModelByNoteId(notemodel.id);
            if (model != null)
            {
                shiftid = model.shift;
                hour = model.hournum;
                minute = model.minutenum;
            }
        }
    }

    /**
     * Paints the loaded defaults. The true argument makes setHourMinute scroll the strip to the
     * stored duration.
     */
    public void setDefaultVal()
    {
        setShift();
        setHourMinute(true);
    }


    /**
     * Opens a linked two-column picker for any duration from 0 to 100 hours and 0 to 59 minutes.
     * Every hour entry gets its own copy of the 60-minute list, because the picker expects one
     * second-level list per first-level item. Both lists start at 0, so a selected index is the
     * value itself.
     */
    public void doSelectHourMinute()
    {
        List<String> hours = new ArrayList<String>();//小时
        List<List<String>> minutes = new ArrayList<>();//分钟
        for (int i = 0; i <= 100; i++)
        {
            hours.add(String.valueOf(i));

            List<String> pp = new ArrayList<>();
            for (int j = 0; j <= 59; j++)
            {
                pp.add(String.valueOf(j));
            }
            minutes.add(pp);
        }
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v)
            {
                //返回的分别是三个级别的选中位置
                hour = options1;
                minute = options2;
                setHourMinute(true);
            }
        })
                .setSelectOptions(hour < 0 || hour > 100 ? 0 : hour, minute < 0 || minute > 59 ? 0 : minute)
                .setOutSideCancelable(true)
                .setCancelColor(Color.parseColor("#40000000"))
                .setSubmitColor(ContextCompat.getColor(context, R.color.coloractivate))
                .build();

        // The picker is filled after build() but before show(), so the preselected positions refer
        // to these lists.
        pvOptions.setPicker(hours, minutes);//二级选择器
        pvOptions.show();
    }

    /**
     * Sends the current shift, hour and minute for this note to the server. Unset values go as
     * they are, 0 for the shift and -1 for hour and minute. The screen closes only when the server
     * reports success. Otherwise an error toast is shown and the user stays on the screen with the
     * choices kept.
     */
    private void doConfirm()
    {
        if (notemodel != null)
        {
            // Shows a toast with code 1 and the text "please wait..." before the request starts.
            // Every reply path below calls showToast1 again with code 2.
            showToast1(context, 1, "请稍等...");

            DefaultSetNet.SetSet(notemodel.id, shiftid, hour, minute, context, new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object responseObj)
                {
                    // A reply that is not a JSONObject, or that lacks the status or data key,
                    // throws. The catch below handles it the same way as a false status.
                    JSONObject jsonObject = (JSONObject) responseObj;
                    try
                    {
                        // Only a true status counts as success, and only then is the local cache
                        // rebuilt from the data array that the server returns.
                        if (jsonObject.getBoolean("status"))
                        {
                            showToast1(context, 2, "");

                            JSONArray data = jsonObject.getJSONArray("data");
                            // The cache is refreshed from the server's data array rather than from
                            // the local fields, so later reads of LXCacheDefaultSet reflect what
                            // the server stored.
                            LXCacheDefaultSet.loadnetDefaultSet(data, context, null);

                            // The screen closes after the cache update, so whatever runs next
                            // already sees the new defaults.
                            activity.finish();
                        } else
                        {
                            showToast1(context, 2, "出错了");
                        }

                    } catch (Exception e)
                    {
                        showToast1(context, 2, "出错了");
                    }
                }

                // A network failure gets the same error toast as a bad reply ("something went
                // wrong") and leaves the screen open for another try.
                @Override
                public void onFailure(Object reasonObj)
                {
                    showToast1(context, 2, "出错了");
                }
            });

        }
    }


    /**
     * The banner is reloaded on every resume, so a change to the member's ad setting takes effect
     * when the user comes back to this screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        loadBannerAd();
    }

    /**
     * The banner is detached and destroyed before super.onDestroy, and bv is set to null, so the
     * ad view does not outlive the activity.
     */
    @Override
    protected void onDestroy()
    {
        if (bv != null)
        {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }

    /**
     * Shows or hides the bottom banner depending on LXCacheMember.isshowad. When ads are on, any
     * existing banner is removed and destroyed first, and a new one is then created, added and
     * loaded, so the container holds only one banner at a time. When ads are off, any banner is
     * removed and the container is hidden with GONE, so it takes up no space.
     */
    public void loadBannerAd()
    {
        if (LXCacheMember.isshowad(context))
        {
            // The placement id comes from AdConfig.
            String posID = AdConfig.tengxun_bottom_line;
            if (bv != null)
            {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            // Passing this as the listener routes every ad event to the empty callbacks below.
            this.bv = new UnifiedBannerView(this, posID, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        } else
        {
            if (bv != null)
            {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the banner to the full screen width, with a height of width / 6.4, rounded. Example: a
     * 1080 px wide screen gives 1080 × 169. The parameters are FrameLayout ones, so the banner
     * container is expected to be a FrameLayout.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams()
    {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * All of the ad callbacks are empty. Nothing reacts to an ad being received, shown, clicked or
     * closed, or to leaving the app.
     */
    @Override
    public void onADReceive()
    {
    }

    @Override
    public void onADExposure()
    {
    }

    @Override
    public void onADClosed()
    {
    }

    @Override
    public void onADClicked()
    {
    }

    @Override
    public void onADLeftApplication()
    {
    }

    /**
     * When no ad is available, nothing changes: the container stays visible and the empty banner
     * stays in it.
     */
    @Override
    public void onNoAD(AdError error)
    {
    }
}
