/*
 * After a "success" reply with status true, sets both `addFlag` and `editFlag` on the given wage
 * and saves it with `WageDatabase.update`. Any other reply, a parse error or a failure leaves the
 * record as it is.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import app.queue.QueueCallback;
import app.wage.WageDatabase;
import app.wage.WageRecord;

import org.json.JSONObject;

public final class WageLocalUpdateCallback implements QueueCallback {public final WageEditActivity activity;public final WageRecord wage;
public WageLocalUpdateCallback(WageEditActivity page,WageRecord target){activity=page;wage=target;}

@Override public void onSuccess(Object response){JSONObject payload=(JSONObject)response;
	try{
		boolean ok=payload.getBoolean("status");
		String msg=payload.getString("message");
	if(ok&&msg.equals("success")){wage.addFlag =1;
	wage.editFlag =1;WageDatabase.update(wage,activity.context,null);}
	}catch(Exception dropped){}}

@Override public void onFailure(Object failure){}}
