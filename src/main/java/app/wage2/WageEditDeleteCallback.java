/*
 * Handles the server reply after a wage is changed on the edit page. "success" marks the edited
 * wage as edited and saves it. It then finds the linked wage in `activity.wageList` by `wageId`
 * and re-saves it as edited if its `addFlag` is 1. "isdel" removes the edited wage's book entries
 * locally. Failures are ignored.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import app.asday.KeyFilter;
import app.queue.QueueCallback;
import app.wage.WageDatabase;
import app.wage.WageRecord;
import app.wage.WageSync;

import java.util.stream.Stream;

import org.json.JSONObject;

public final class WageEditDeleteCallback implements QueueCallback {public final WageEditActivity activity;public final String wageId;
public WageEditDeleteCallback(WageEditActivity page,String targetWageId){activity=page;wageId=targetWageId;}

@Override public void onSuccess(Object response){JSONObject payload=(JSONObject)response;
try{
	boolean ok=payload.getBoolean("status");String msg=payload.getString("message");
	if(ok){if(msg.equals("success")){
		// Only editFlag is set here, and addFlag keeps its value.
		activity.editingWage.editFlag =1;WageDatabase.update(activity.editingWage, activity.context, null);if(!wageId.equals("")){
			Stream stream=activity.wageList.stream();
			WageRecord linked=(WageRecord)stream.filter(new KeyFilter(wageId, 11)).findFirst().orElse(null);
			if(linked!=null&&linked.addFlag ==1){
				linked.editFlag =1;
				WageDatabase.update(linked, activity.context, null);
			}
		}
	}else if(msg.equals("isdel")){
	    // The removal uses the edited wage's own book id and id, not the `wageId` field.
	    WageSync.removeBookWages(activity.editingWage.bookId,activity.editingWage.id,true,activity.context);
	    }
	    }
	    }catch(Exception dropped){}}

@Override public void onFailure(Object failure){}
}
