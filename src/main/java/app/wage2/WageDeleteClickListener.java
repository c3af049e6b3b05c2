/*
 * Handles taps in the delete-wage dialog. Type 0 marks option 1 as chosen and swaps the two check
 * images. Any other type is the confirm button, which needs three taps, counted in `page.mode`. On
 * the third tap it closes the dialog and posts the delete request: to /wage/del for option 1, or
 * /wage/delonly for option 2. Each request is wrapped around `WageDeleteCallback` or
 * `WageDeleteOnlyCallback`, which handle the reply.
 */
package app.wage2;

import com.ralmedor.hour.R;

import android.view.View;

import adapter.gdt.HttpClient;

import app.wage.DeleteOnlyWageCallback;
import app.wage.DeleteWageCallback;
import app.wage.WageRecord;

import com.ralmedor.hour.Page.mine.wage.DeleteWageDialog;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.mine.wage.WageItemCallback;

import net.jalvovia.RequestParams;

public final class WageDeleteClickListener implements View.OnClickListener {
    public final int type;
    public final DeleteWageDialog page;
    public WageDeleteClickListener(DeleteWageDialog page,int type) {this.type = type; this.page = page;}

    @Override public void onClick(View source) {
        switch (type) {
            case 0:
    // Only option 1 is set by this listener; a position of 2 has to be set elsewhere.
    page.position=1;
	page.allImage.setImageResource(R.mipmap.hour_check_yes);
	page.oneImage.setImageResource(R.mipmap.hour_check_no);
	break;

default:
    // Option 1 deletes the wage with its data, option 2 deletes only the wage; two extra taps confirm
    int selection=page.position; if(selection==1||selection==2){
		// For example, with mode 0 the first tap makes it 1, the second makes it 2, and only the
		// third tap reaches the request branch.
		int step=page.mode;if(step==0){
			page.mode=step+1; page.confirmView.setText("再点击1次");
		}else if(step==1){page.mode=step+1; page.confirmView.setText("确认删除");
		}else{
			DeleteWageDialog.DeleteListener listener=page.listener;
			if(listener!=null){
				WageItemCallback callback=(WageItemCallback)listener;
				// The dialog is dismissed and `activity.callback` is cleared before the request is
				// sent, so the dialog is gone even when `adEnabled` blocks the request.
				callback.activityRef.activity.callback.dismiss();
				WageActivity activity=callback.activityRef.activity;
				activity.callback=null;
				WageRecord wage=callback.wage;
				// `adEnabled` is the guard against sending a second delete while one is pending.
				// It is set false here and only set true again by the reply callbacks on an error.
				if(activity.adEnabled){
					activity.adEnabled=false;
					activity.showLoading("请稍等...");
					String wageId=wage.id;
					String bookId=wage.bookId;
					String memberId=wage.memberId;
					if(selection==1){
						WageDeleteCallback deleteCallback=new WageDeleteCallback(activity,bookId,wageId);
						RequestParams params=new RequestParams();
						params.put("id",wageId);
						params.put("memberid",memberId);
						params.put("bookid",bookId);
						HttpClient.post("https://service.example/wage/del",params,null,new DeleteWageCallback(deleteCallback,params));
					}else{
						WageDeleteOnlyCallback deleteOnlyCallback=new WageDeleteOnlyCallback(activity,bookId,wageId);
						RequestParams params=new RequestParams();
						params.put("id",wageId);
						params.put("memberid",memberId);
						params.put("bookid",bookId);
						HttpClient.post("https://service.example/wage/delonly",params,null,new DeleteOnlyWageCallback(deleteOnlyCallback,params));
					}
				}
			}
		}
	}else{
		// Reached when no option has been chosen (position is neither 1 nor 2), so the tap counter
		// does not advance.
		page.showToast("请选择是否同时删除数据");
	}break;}}}
