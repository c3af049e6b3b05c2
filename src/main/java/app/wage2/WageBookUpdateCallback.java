/*
 * Handles the server reply to a wage update made from the edit page. On a "success" reply it marks
 * the wage as both added and edited and writes it to `WageDatabase`. It then, when a default wage
 * id was given, finds the matching record among the book's notes and marks that record edited too.
 * Failures and non-success replies change nothing.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import app.asday.FlagFilter;
import app.book.BookEntry;
import app.queue.QueueCallback;
import app.wage.WageDatabase;
import app.wage.WageRecord;

import java.util.stream.Stream;

import org.json.JSONObject;

public final class WageBookUpdateCallback implements QueueCallback {
    /**
     * book must not be null whenever defaultWageId is not empty, because its notes are streamed on
     * success.
     */
    public final WageEditActivity activity;public final WageRecord wage;public final String defaultWageId;public final BookEntry book;
    public WageBookUpdateCallback(WageEditActivity page,WageRecord target,String defaultWageId,BookEntry targetBook){
    activity=page;wage=target;this.defaultWageId=defaultWageId;book=targetBook;}

@Override public void onSuccess(Object response){JSONObject payload=(JSONObject)response;
	// A reply without "status" or "message" throws before any record is touched, and the catch
	// below discards it.
	try{boolean ok=payload.getBoolean("status");String msg=payload.getString("message");
	if(ok&&msg.equals("success")){
	    wage.addFlag =1;wage.editFlag =1;
	            // An empty defaultWageId skips the lookup in the book's notes.
	            WageDatabase.update(wage,activity.context,null);if(!defaultWageId.equals("")){
	        	    Stream stream=book.notes.stream();WageRecord target=(WageRecord)stream.filter(new FlagFilter(defaultWageId, 13)).findFirst().orElse(null);
	        	    	         // The matched record is only re-saved when its `addFlag` is
	        	    	         // already 1; a match with any other `addFlag` is left as it is.
	        	    	         if(target!=null&&target.addFlag ==1){target.editFlag =1;
	        	    	         WageDatabase.update(target,activity.context,null);}
	        	    	         }
	        	    	         }
	        	    	      }catch(Exception dropped){}}

@Override public void onFailure(Object failure){}
}
