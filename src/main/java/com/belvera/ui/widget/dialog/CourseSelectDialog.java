/*
 * Shows a non-cancelable dialog of subject check boxes, each backed by a boolean preference that
 * chooses whether that subject's knowledge is shown. The constructor restores every box from its
 * preference, defaulting to off for the Chinese and English boxes and on for the rest. Only then
 * does it register the listeners, and from that point each toggle is written straight back to its
 * preference. Turning Chinese or English on also logs an analytics event. Only the close button
 * dismisses the dialog, which runs the listener handed in by the caller.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class CourseSelectDialog extends Dialog implements View.OnClickListener,CheckBox.OnCheckedChangeListener{
    private View contentView;

    private TextView closeButton;

    private CheckBox chineseCheck;
    private CheckBox mathCheck;
    private CheckBox englishCheck;
    private CheckBox physicsCheck;
    private CheckBox chemistryCheck;
    private CheckBox biologyCheck;
    private CheckBox politicsCheck;
    private CheckBox historyCheck;
    private CheckBox geographyCheck;

    /**
     * Kept for the preference reads and writes; analytics events use getContext() instead.
     */
    private Context context;

    public CourseSelectDialog(Context context, OnDismissListener listener){
        super(context);

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_course_select,null);

        // Requested before setContentView, because Android refuses feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(contentView);

        // Back presses and outside taps can't close the dialog, so the close button is the only
        // way out and the caller's dismiss listener fires only from there.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(listener);

        closeButton = (TextView) contentView.findViewById(R.id.close_button);
        chineseCheck = (CheckBox) contentView.findViewById(R.id.chinese_button);
        mathCheck = (CheckBox) contentView.findViewById(R.id.math_button);
        englishCheck = (CheckBox) contentView.findViewById(R.id.english_button);
        physicsCheck = (CheckBox) contentView. findViewById(R.id.physics_button);
        chemistryCheck = (CheckBox) contentView.findViewById(R.id.chemistry_button);
        biologyCheck = (CheckBox) contentView.findViewById(R.id.biology_button);
        politicsCheck = (CheckBox) contentView.findViewById(R.id.politics_button);
        historyCheck = (CheckBox) contentView.findViewById(R.id.history_button);
        geographyCheck = (CheckBox) contentView.findViewById(R.id.geography_button);

        // The cast relies on getPreference returning a Boolean for these keys when given a Boolean
        // default; these defaults decide the first-run state of each box.
        chineseCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"chinese_knowledge_show",false));
        mathCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"math_knowledge_show",true));
        englishCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"english_knowledge_show",false));
        physicsCheck.setChecked((Boolean) SharedPreferencesUtil.getPreference(this.context,"physics_knowledge_show",true));
        chemistryCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"chemistry_knowledge_show",true));
        biologyCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"biology_knowledge_show",true));
        politicsCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"politics_knowledge_show",true));
        historyCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"history_knowledge_show",true));
        geographyCheck.setChecked((Boolean)SharedPreferencesUtil.getPreference(this.context,"geography_knowledge_show",true));

        // Listeners are attached only after every box is restored, because setChecked calls a
        // registered OnCheckedChangeListener when the state changes; attaching earlier could
        // rewrite preferences and log analytics events during setup.
        closeButton.setOnClickListener(this);
        chineseCheck.setOnCheckedChangeListener(this);
        mathCheck.setOnCheckedChangeListener(this);
        englishCheck.setOnCheckedChangeListener(this);
        physicsCheck.setOnCheckedChangeListener(this);
        chemistryCheck.setOnCheckedChangeListener(this);
        biologyCheck.setOnCheckedChangeListener(this);
        politicsCheck.setOnCheckedChangeListener(this);
        historyCheck.setOnCheckedChangeListener(this);
        geographyCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered for clicks; any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.close_button: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch(compoundButton.getId()){
            case R.id.chinese_button:{
                // The event is logged only when the box becomes checked; unchecking saves false
                // without an event, and math and the later subjects never log events.
                if(b){
                    MobclickAgent.onEvent(getContext(),"chinese_knowledge_show");
                }
                SharedPreferencesUtil.putPreference(this.context,"chinese_knowledge_show",b);
                break;
            }
            case R.id.math_button:{
                SharedPreferencesUtil.putPreference(this.context,"math_knowledge_show",b);
                break;
            }
            case R.id.english_button:{
                if(b){
                    MobclickAgent.onEvent(getContext(),"english_knowledge_show");
                }
                SharedPreferencesUtil.putPreference(this.context,"english_knowledge_show",b);
                break;
            }
            case R.id.physics_button:{
                SharedPreferencesUtil.putPreference(this.context,"physics_knowledge_show",b);
                break;
            }
            case R.id.chemistry_button:{
                SharedPreferencesUtil.putPreference(this.context,"chemistry_knowledge_show",b);
                break;
            }
            case R.id.biology_button:{
                SharedPreferencesUtil.putPreference(this.context,"biology_knowledge_show",b);
                break;
            }
            case R.id.politics_button:{
                SharedPreferencesUtil.putPreference(this.context,"politics_knowledge_show",b);
                break;
            }
            case R.id.history_button:{
                SharedPreferencesUtil.putPreference(this.context,"history_knowledge_show",b);
                break;
            }
            case R.id.geography_button:{
                SharedPreferencesUtil.putPreference(this.context,"geography_knowledge_show",b);
                break;
            }
        }
    }
}
