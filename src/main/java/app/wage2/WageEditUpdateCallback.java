/*
 * Handles the server reply to a wage update from the edit page. On "success" it sets both flags on
 * the edited wage and saves it. When `wageId` is not empty, it also marks as edited the first
 * record in `activity.wageList` that matches through `LookupFilter`, but only if that record's
 * `addFlag` is 1. Failure replies are ignored.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import app.asday.LookupFilter;
import app.queue.QueueCallback;
import app.wage.WageDatabase;
import app.wage.WageRecord;

import java.util.stream.Stream;

import org.json.JSONObject;

public final class WageEditUpdateCallback implements QueueCallback {public final WageEditActivity activity;public final String wageId;
public WageEditUpdateCallback(WageEditActivity page,String targetWageId){activity=page;wageId=targetWageId;}

/**
 * A missing key or a wrong payload type is caught and dropped before any record changes.
 */
@Override public void onSuccess(Object response){JSONObject payload=(JSONObject)response;try{boolean ok=payload.getBoolean("status");
	      String msg=payload.getString("message");if(ok&&msg.equals("success")){activity.editingWage.addFlag =1;activity.editingWage.editFlag =1;
          WageDatabase.update(activity.editingWage,activity.context,null);if(!wageId.equals("")){Stream stream=activity.wageList.stream();
	      WageRecord linked=(WageRecord)stream.filter(new LookupFilter(wageId, 12)).findFirst().orElse(null);
	      if(linked!=null&&linked.addFlag ==1){linked.editFlag =1;
	      WageDatabase.update(linked,activity.context,null);}}}}catch(Exception dropped){}}

@Override public void onFailure(Object failure){}
}
