/*
 * Shows a title-less dialog of subject buttons that filter note assembles by course. On
 * construction it inflates the layout and wires every button to this dialog's click handler. It
 * then counts all stored assembles per subject, disables and greys buttons whose count is zero,
 * writes the counts on the rest and marks the button matching the current filter. Tapping a button
 * stores that subject's string in the static courseFilter and closes the dialog; the next dialog
 * built starts from that value.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;

import java.util.List;

/**
 * Each button shows how many assembles belong to its subject; the chosen subject outlives the
 * dialog only through courseFilter.
 */
public class CourseAssembleDialog extends Dialog implements View.OnClickListener {
    private View contentView;

    private TextView allButton;
    private TextView chineseButton;
    private TextView mathButton;
    private TextView englishButton;
    private TextView physicsButton;
    private TextView chemistryButton;
    private TextView biologyButton;
    private TextView politicsButton;
    private TextView historyButton;
    private TextView geographyButton;
    private TextView otherButton;

    /**
     * Process-wide filter shared by every instance and by any class that reads it; it holds "all"
     * or one of the strings assigned in onClick, and starts as "all" so the all button is marked
     * on first show.
     */
    public static String courseFilter = "all";



    public CourseAssembleDialog(Context context) {
        super(context);

        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_course_assemble, null);
        setContentView(contentView);

        // initViews must run before refreshCounts, which reads every button field and would throw
        // a NullPointerException on unassigned fields.
        initViews();

        refreshCounts();
    }

    /**
     * Looks up each of the eleven buttons in the inflated layout and registers this dialog as its
     * click listener, so every tap reaches onClick, which tells them apart by view id.
     */
    private void initViews(){
        allButton = (TextView) contentView.findViewById(R.id.all_button);
        allButton.setOnClickListener(this);
        chineseButton = (TextView)contentView.findViewById(R.id.chinese_button);
        chineseButton.setOnClickListener(this);
        mathButton = (TextView)contentView.findViewById(R.id.math_button);
        mathButton.setOnClickListener(this);
        englishButton = (TextView)contentView.findViewById(R.id.english_button);
        englishButton.setOnClickListener(this);
        politicsButton = (TextView)contentView.findViewById(R.id.politics_button);
        politicsButton.setOnClickListener(this);
        historyButton = (TextView) contentView.findViewById(R.id.history_button);
        historyButton.setOnClickListener(this);
        geographyButton = (TextView)contentView.findViewById(R.id.geography_button);
        geographyButton.setOnClickListener(this);

        physicsButton = (TextView) contentView.findViewById(R.id.physics_button);
        physicsButton.setOnClickListener(this);
        chemistryButton = (TextView)contentView.findViewById(R.id.chemistry_button);
        chemistryButton.setOnClickListener(this);
        biologyButton = (TextView)contentView.findViewById(R.id.biology_button);
        biologyButton.setOnClickListener(this);

        otherButton = (TextView) contentView.findViewById(R.id.other_button);
        otherButton.setOnClickListener(this);
    }

    /**
     * Builds the per-subject tallies in one pass over every stored assemble, then styles the
     * buttons in three stages whose order matters. First, zero counts get the grey background and
     * are disabled. Next, every button gets its count text. Last, the button for courseFilter gets
     * its check background and its text cleared, which overrides the first two stages for that one
     * button.
     */
    private void refreshCounts(){

        int allCount = 0;
        int chineseCount = 0;
        int mathCount = 0;
        int englishCount = 0;
        int physicsCount = 0;
        int chemistryCount = 0;
        int biologyCount = 0;
        int politicsCount = 0;
        int historyCount = 0;
        int geographyCount = 0;
        int otherCount = 0;
        // A null list from the database leaves every count at zero, so every button ends up
        // disabled.
        List<NoteAssemble> assembles = DbUtils.getDbHelper().getAllAssembles();
        if (assembles != null) {
            for (NoteAssemble assemble : assembles) {
                // Null entries are skipped and counted nowhere, not even in allCount.
                if (assemble != null) {
                    // Each subject maps to three course ids; unknown ids count as "other"
                    switch (assemble.getCourseId()) {
                        case 5:
                        case 15:
                        case 395: {
                            ++chineseCount;
                            ++allCount;
                            break;
                        }
                        // For example, an assemble with course id 397 matches this case, so
                        // englishCount and allCount each rise by one; every branch raises
                        // allCount, so it equals the number of non-null assembles.
                        case 7:
                        case 17:
                        case 397: {
                            ++englishCount;
                            ++allCount;
                            break;
                        }
                        case 9:
                        case 19:
                        case 399: {
                            ++chemistryCount;
                            ++allCount;
                            break;
                        }
                        case 8:
                        case 18:
                        case 398: {
                            ++physicsCount;
                            ++allCount;
                            break;
                        }
                        case 6:
                        case 16:
                        case 396: {
                            ++mathCount;
                            ++allCount;
                            break;
                        }
                        case 10:
                        case 20:
                        case 400: {
                            ++biologyCount;
                            ++allCount;
                            break;
                        }
                        case 11:
                        case 21:
                        case 401: {
                            ++historyCount;
                            ++allCount;
                            break;
                        }
                        case 12:
                        case 22:
                        case 402: {
                            ++geographyCount;
                            ++allCount;
                            break;
                        }
                        case 13:
                        case 23:
                        case 403: {
                            ++politicsCount;
                            ++allCount;
                            break;
                        }
                        case 14:
                        case 24:
                        case 404: {
                            ++otherCount;
                            ++allCount;
                            break;
                        }
                        // Ids outside every listed case, such as 0 or 1000, are counted the same
                        // way as the 14/24/404 group.
                        default: {
                            ++otherCount;
                            ++allCount;
                        }
                    }
                }
            }
        }

        // A disabled button ignores taps, so a subject with no assemble cannot be picked; this
        // background replaces whatever the layout set.
        if(allCount == 0){
            allButton.setBackgroundResource(R.drawable.cirlce_background);
            allButton.setEnabled(false);
        }
        if(chineseCount ==0){
            chineseButton.setBackgroundResource(R.drawable.cirlce_background);
            chineseButton.setEnabled(false);
        }
        if(mathCount ==0){
            mathButton.setBackgroundResource(R.drawable.cirlce_background);
            mathButton.setEnabled(false);
        }
        if(englishCount ==0){
            englishButton.setBackgroundResource(R.drawable.cirlce_background);
            englishButton.setEnabled(false);
        }
        if(politicsCount ==0){
            politicsButton.setBackgroundResource(R.drawable.cirlce_background);
            politicsButton.setEnabled(false);
        }
        if(historyCount ==0){
            historyButton.setBackgroundResource(R.drawable.cirlce_background);
            historyButton. setEnabled(false);
        }
        if(physicsCount ==0){
            physicsButton.setBackgroundResource(R.drawable.cirlce_background);
            physicsButton.setEnabled(false);
        }
        if(biologyCount ==0){
            biologyButton.setBackgroundResource(R.drawable.cirlce_background);
            biologyButton.setEnabled(false);
        }
        if(geographyCount == 0){
            geographyButton.setBackgroundResource(R.drawable.cirlce_background);
            geographyButton.setEnabled(false);
        }
        if(chemistryCount == 0){
            chemistryButton.setBackgroundResource(R.drawable.cirlce_background);
            chemistryButton.setEnabled(false);
        }
        if(otherCount == 0){
            otherButton.setBackgroundResource(R.drawable.cirlce_background);
            otherButton.setEnabled(false);
        }

        // Counts pass through formatCount so a circle never shows more than three digits.
        allButton.setText(formatCount(allCount));
        chineseButton.setText(formatCount(chineseCount));
        mathButton.setText(formatCount(mathCount));
        englishButton.setText(formatCount(englishCount));
        politicsButton.setText(formatCount(politicsCount));
        historyButton.setText(formatCount(historyCount));


        physicsButton.setText(formatCount(physicsCount));
        biologyButton.setText(formatCount(biologyCount));
        geographyButton.setText(formatCount(geographyCount));
        chemistryButton.setText(formatCount(chemistryCount));
        otherButton.setText(formatCount(otherCount));

        // equals is called on courseFilter, so it must not be null here; a value matching none of
        // these branches leaves every button unmarked.
        if(courseFilter.equals("all")){
            allButton.setBackgroundResource(R.drawable.circle_background_check_all);
            // Clearing the text leaves only the check background on the selected button, hiding
            // its count.
            allButton.setText("");
        }else if(courseFilter.equals("语文")){
            chineseButton.setBackgroundResource(R.drawable.circle_background_check_chinese);
            chineseButton.setText("");
        }else if(courseFilter.equals("数学")){
            mathButton.setBackgroundResource(R.drawable.circle_background_check_math);
            mathButton.setText("");
        }else if(courseFilter.equals("英语")){
            englishButton.setBackgroundResource(R.drawable.circle_background_check_english);
            englishButton.setText("");
        }else if(courseFilter.equals("化学")){
            chemistryButton.setBackgroundResource(R.drawable.circle_background_check_chemistry);
            chemistryButton.setText("");
        }else if(courseFilter.equals("政治")){
            politicsButton.setBackgroundResource(R.drawable.circle_background_check_politics);
            politicsButton.setText("");
        } else if(courseFilter.equals("地理")){
            geographyButton.setBackgroundResource(R.drawable.circle_background_check_geography);
            geographyButton.setText("");
        } else if(courseFilter.equals("历史")){
            historyButton.setBackgroundResource(R.drawable.circle_background_check_history);
            historyButton.setText("");
        } else if(courseFilter.equals("物理")){
            physicsButton.setBackgroundResource(R.drawable.circle_background_check_physics);
            physicsButton.setText("");
        } else if(courseFilter.equals("生物")){
            biologyButton.setBackgroundResource(R.drawable.circle_background_check_biology);
            biologyButton.setText("");
        }else if(courseFilter.equals("其他")){
            otherButton.setBackgroundResource(R.drawable.circle_background_check_other);
            otherButton.setText("");
        }
    }

    /**
     * Caps the shown number at three digits: 1200 gives "999", 999 gives "999" and 42 gives "42";
     * negative values pass through unchanged.
     */
    private String formatCount(int count){
        if(count>999){
            return "999";
        }else{
            return String.valueOf(count);
        }
    }


    @Override
    public void onClick(View v) {
        // A null view returns before dismiss, so the dialog stays open.
        if(v==null){
            return;
        }
        // Each string set here must match the string refreshCounts compares against, or a reopened
        // dialog marks no button; a view id not listed keeps the old filter but still dismisses.
        switch (v.getId()){
            case R.id.all_button:{
                courseFilter = "all";
                break;
            }
            case R.id.chinese_button:{
                courseFilter = "语文";
                break;
            }
            case R.id.math_button:{
                courseFilter = "数学";
                break;
            }
            case R.id.english_button:{
                courseFilter = "英语";
                break;
            }
            case R.id.physics_button:{
                courseFilter = "物理";
                break;
            }
            case R.id.chemistry_button:{
                courseFilter = "化学";
                break;
            }
            case R.id.biology_button:{
                courseFilter = "生物";
                break;
            }
            case R.id.politics_button:{
                courseFilter = "政治";
                break;
            }
            case R.id.history_button:{
                courseFilter = "历史";
                break;
            }
            case R.id.geography_button:{
                courseFilter = "地理";
                break;
            }
            case R.id.other_button:{
                courseFilter = "其他";
                break;
            }
        }
        // refreshCounts is not called again, so the new filter shows only in a dialog constructed
        // later.
        dismiss();
    }
}
