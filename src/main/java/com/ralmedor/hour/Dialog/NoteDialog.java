/*
 * Asks for a note title and either updates an existing note or builds a new one, then signals
 * onSave. The constructor passes id and title to initViews, which looks up the note being edited
 * and wires the buttons. A non-empty id selects edit mode, but only if a note with that id and the
 * current member id exists in DataLoad.notelist.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.utils.dateUtils;
import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXToken;

/**
 * 新增或编辑笔记本
 */
public class NoteDialog extends Dialog {
    private Button btncancel,btnok;
    private HourAmountDialogListener listener;
    private EditText txttitle;
    /**
     * An empty string means a new note. Any other value is matched against the ids in the shared
     * list.
     */
    String id="";
    String title="";
    /**
     * One-shot guard: cleared on the first valid save, so later taps on OK do nothing for this
     * dialog instance.
     */
    boolean btnFlag=true;
    /**
     * Reference to the entry inside DataLoad.notelist being edited; null when creating.
     */
    NoteModel editmodel=null;

    public void setOnItemClickListener(HourAmountDialogListener Listener) {
        this.listener = Listener;
    }

    public interface HourAmountDialogListener {
        void onCancel();

        void onSave();
    }

    Context context;

    /**
     * Touching outside does not close it. After layout it focuses the title field and asks for the
     * soft keyboard to be always visible, logging any exception instead of failing construction.
     */
    public NoteDialog(final Context context,String id,String title) {
        super(context, R.style.DialogStyleCenter);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initViews(context,id,title);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);

        try{
            txttitle.requestFocus();
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }catch (Exception ex){
            Log.e("Catch", Log.getStackTraceString(ex));
        }
    }

    public void initViews(Context context,String id,String title) {
        View view = View.inflate(context, R.layout.dialog_note, null);
        this.id=id;this.title=title;
        txttitle=(EditText)view.findViewById(R.id.txttitle);
        txttitle.setText(this.title);
        // Both id and memberid must match. If none does, editmodel stays null and saving takes the
        // create path even though an id was given.
        if(!this.id.equals("")){
            if(DataLoad.notelist!=null && DataLoad.notelist.size()>0){
                String memberid= XXToken.getMemberid(context);
                for(NoteModel model:DataLoad.notelist){
                    if(model.id.equals(this.id) && model.memberid.equals(memberid)){
                        editmodel=model;
                        break;
                    }
                }
            }
        }
        btncancel=(Button)view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        btnok=(Button)view.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "   " counts as empty. An empty title shows a
                // toast and leaves btnFlag set, so the user can correct it and retry.
                NoteDialog.this.title=txttitle.getText().toString().trim();
                if(NoteDialog.this.title.equals("")){
                    XXToast.showText(context,"账本名称不可为空");
                }else{
                    if(btnFlag){
                        btnFlag=false;
                        // Changes the title and updatedate on the object held in the shared list
                        // itself, so readers of DataLoad.notelist see the change without any copy.
                        if(editmodel!=null){
                            editmodel.title=NoteDialog.this.title;
                            editmodel.updatedate= dateUtils.GetDateNow();
                            if (listener != null) {
                                listener.onSave();
                            }
                        }else{
                            // The new model gets the member id, the title and identical createdate
                            // and updatedate values. onSave takes no arguments, so the model is
                            // not passed to the listener.
                            String memberid= XXToken.getMemberid(context);
                            NoteModel model=new NoteModel();
                            model.memberid=memberid;
                            model.title=NoteDialog.this.title;
                            model.accountdate=1;
                            model.issys=0;
                            model.createdate=dateUtils.GetDateNow();
                            model.updatedate=model.createdate;
                            if (listener != null) {
                                listener.onSave();
                            }
                        }
                    }
                }
            }
        });

        setContentView(view);
    }
}
