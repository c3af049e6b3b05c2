/*
 * Handles the server reply to the request that deletes only the wage and keeps its data. "success"
 * removes the wage from its book through `WageSync` and drops matching notes from the current
 * book. "isdel" does the removal with the other flag. Error replies and failures set `adEnabled`
 * back to true and show an error toast.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageActivity;

import app.asday.KeyFilter;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import app.wage.WageSync;

import org.json.JSONObject;

public final class WageDeleteOnlyCallback implements QueueCallback {public final WageActivity activity;public final String bookId;public final String wageId;
public WageDeleteOnlyCallback(WageActivity page,String targetBookId,String targetWageId){activity=page;bookId=targetBookId;wageId=targetWageId;}

/**
 * The empty toast is shown before the reply is parsed, on every success callback.
 */
@Override public void onSuccess(Object response){activity.showToast("");JSONObject payload=(JSONObject)response;
try{boolean ok=payload.getBoolean("status");String msg=payload.getString("message");
if(ok){
   if(msg.equals("success")){WageSync.removeWageFromBook(bookId,wageId,false,activity.context);
   BookEntry book=LedgerStore.getCurrentBook();if(book!=null){book.notes.removeIf(new KeyFilter(wageId, 10));}
   }else if(msg.equals("isdel")){WageSync.removeWageFromBook(bookId,wageId,true,activity.context);}activity.refreshList();
   }else{activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!,或联系客服");}}
   catch(Exception dropped){activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!,或联系客服");}}
@Override public void onFailure(Object response){activity.adEnabled=true;activity.showToast("删除出错了,请重试!!!");}}
