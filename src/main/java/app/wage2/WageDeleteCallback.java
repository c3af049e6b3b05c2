/*
 * Handles the server reply to the request that deletes a wage together with its data. "success"
 * removes the wage's entries locally and drops matching notes from the current book. "isdel"
 * removes them locally with the other `WageSync` flag and skips the notes. Error replies and
 * failures set `adEnabled` back to true, so `WageDeleteClickListener` will send a new request on
 * the next confirm.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageActivity;

import app.asday.LookupFilter;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import app.wage.WageSync;

import org.json.JSONObject;

public final class WageDeleteCallback implements QueueCallback {
	public final WageActivity activity;public final String bookId;public final String wageId;
	public WageDeleteCallback(WageActivity page,String targetBookId,String targetWageId){
		activity=page;bookId=targetBookId;wageId=targetWageId;}
		
		@Override public void onSuccess(Object response){activity.showToast("");JSONObject payload=(JSONObject)response;
		try{
			boolean ok=payload.getBoolean("status");
			String msg=payload.getString("message");
		// Any reply with status true refreshes the list, even when the message is neither
		// "success" nor "isdel", and on that path `adEnabled` is not reset here.
		if(ok){
		    if(msg.equals("success")){
			   WageSync.removeBookWages(bookId,wageId,false,activity.context);
			   BookEntry book=LedgerStore.getCurrentBook();
			   // Without a current book, only the `WageSync` removal above takes effect.
			   if(book!=null){book.notes.removeIf(new LookupFilter(wageId, 10));}
		    	}else if(msg.equals("isdel")){
		    	   WageSync.removeBookWages(bookId,wageId,true,activity.context);
		    	}activity.refreshList();
		    }else{
		    	activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!,或联系客服");
		    }
		}catch(Exception dropped){activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!,或联系客服");}}

@Override public void onFailure(Object response){activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!");}
}
