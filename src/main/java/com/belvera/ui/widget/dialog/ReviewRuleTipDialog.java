/*
 * Dialog showing an icon, a title and a body, each given as a resource id, with the close text and
 * the back key as ways out. All content is set once in the constructor, so showing different text
 * needs a new instance. Cancel and outside touches follow Dialog's defaults, since neither is
 * turned off here.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.ui.activity.BaseActivity;

public class ReviewRuleTipDialog extends Dialog {

    private View rootView;

    private TextView closeText;

    private ImageView iconView;

    private TextView titleText;

    private TextView contentText;

    public ReviewRuleTipDialog(BaseActivity context ,
                               int iconResId , int titleResId ,
                               int contentResId) {
        super(context);
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.review_rule_tip_dialog,null);
            closeText = (TextView)rootView.findViewById(R.id.tip_close_text);
            iconView = (ImageView) rootView.findViewById(R.id.rule_tip_icon);
            titleText = (TextView) rootView.findViewById(R.id.rule_tip_title_text);
            contentText = (TextView) rootView.findViewById(R.id.rule_tip_content_text);

            // The three ids must name one image resource and two string resources; setText(int)
            // looks the id up, so a wrong id fails here, during construction.
            iconView.setImageResource(iconResId);
            titleText.setText(titleResId);
            contentText.setText(contentResId);

            closeText.setOnClickListener(new ReviewRuleTipDialog$1(this));
        }
        requestWindowFeature(1);
        setContentView(rootView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode){
            // Back is consumed and dismisses the dialog; other keys fall through to Dialog.
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
