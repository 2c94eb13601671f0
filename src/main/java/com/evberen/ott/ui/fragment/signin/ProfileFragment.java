/*
 * Runs a step-by-step profile form driven by custom on-screen keyboards and a pair of action
 * buttons. The current step is never stored as a number; it is whichever field indicator image is
 * VISIBLE, and the click handler, the validator and the key handler each read those indicators in
 * their own fixed order to decide what to act on. The right button validates the current step and
 * then calls moveFocusTo, which shows the next indicator, swaps the keyboard, recolours labels
 * and, for the grade, board and targeted exam steps, opens a list dialog. The left button walks
 * backward the same way. callProfileAPI fills the grade and board lists when the view is set up, a
 * board pick requests the targeted exam list for the picked grade, and confirming the last step
 * sends every value through updateUserPreference and then navigates according to the logged user's
 * packages.
 */
package com.evberen.ott.ui.fragment.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserProfileForm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnKeyClickListener so that every keyboard built in setupFragment delivers its presses
 * to onKeyClick, which appends to or deletes from the field of whichever step is shown.
 */
public class ProfileFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    /**
     * Step identifiers passed to moveFocusTo. Only first name, grade, DOB, last name, email, city,
     * state, board, targeted exam and application ID have a case there. Passing expiration month,
     * expiration year, address or zip code falls through the switch and changes nothing.
     */
    private final int REQUEST_FOCUS_TO_FIRST_NAME = 1;
    private final int REQUEST_FOCUS_TO_GRADE = 2;
    private final int REQUEST_FOCUS_TO_EXPIRATION_MONTH = 3;
    private final int REQUEST_FOCUS_TO_EXPIRATION_YEAR = 4;
    private final int REQUEST_FOCUS_TO_BOARD = 5;
    private final int REQUEST_FOCUS_TO_TARGETED_EXAM = 6;
    private final int REQUEST_FOCUS_TO_APPLICATION_ID = 7;
    private final int REQUEST_FOCUS_TO_EMAIL = 8;
    private final int REQUEST_FOCUS_TO_LAST_NAME = 9;
    private final int REQUEST_FOCUS_TO_ADDRESS = 10;
    private final int REQUEST_FOCUS_TO_CITY = 11;
    private final int REQUEST_FOCUS_TO_STATE = 12;
    private final int REQUEST_FOCUS_TO_ZIPCODE = 13;
    private final int REQUEST_FOCUS_TO_DOB = 14;
    /**
     * Patterns are meant for whole-string matching with Matcher.matches(). \w covers letters,
     * digits and underscore, so a name of 1 to 50 such characters or spaces passes: "Ann Lee"
     * matches, and an empty string or a 51-character string does not.
     */
    private static final String nameRegx = "[\\w ]{1,50}";
    /**
     * Exactly 15 or 16 digits: a 16-digit string passes, and a 14-digit string or one containing a
     * space fails.
     */
    private static final String cardRegx = "[\\d]{15,16}";
    /**
     * Three or four digits only, so "123" and "1234" pass and "12" fails.
     */
    private static final String cvvRegx = "[\\d]{3,4}";
    /**
     * Between 2 and 10 word characters with no spaces or hyphens, so "AB12" passes and a single
     * character fails.
     */
    private static final String zipRegx = "[\\w]{2,10}";
    /**
     * Read once in setupFragment: when true, the heading view is made visible. It starts false.
     */
    private boolean iS_Card_Update = false;
    public boolean isTransactionDone = false;
    private ScrollView scroll_view_all;
    private CheckBox yes_receive_checkbox;
    private String nextForm;
    /**
     * One indicator per step. Each forward or backward move hides the old indicator and shows the
     * new one, so normally a single indicator is VISIBLE. That is what lets the if/else chains
     * below pick the active field by testing visibility.
     */
    private AppCompatImageView gradeIndicator, boardIndicator, cardExpirationDateIndicator, targetExamIndicator, applicationIDIndicator,zipCodeIndicator, dobIndicator,stateIndicator,cityNameIndicator,addressIndicator,emailOnCardIndicator,lastNameIndicator, firstNameIndicator;
    /**
     * Labels turn COLOR_WHITE for the current step and COLOR_MANATEE otherwise. Value fields hold
     * the typed or picked text and switch between the normal, focused and error backgrounds. Error
     * fields show validation messages and are set to GONE when a step passes or the user goes
     * back.
     */
    private TextView inputFieldHint, gradeFieldLabel, zipCodeFieldLabel, dobFieldLabel,emailOnCardFieldLabel, targetedExamOnCardFieldLabel,
            applicationIDFieldLabel, boardFieldLabel, firstNameFieldLabel,lastNameFieldLabel, cityNameFieldLabel, addressFieldLabel, stateFieldLabel,
            dobField, gradeField, expirationMonthField, expirationYearField, boardField, targetedExamCardField, applicationIDCardField, firstNameField,lastNameField, cityNameField, zipCodeField, addressField,stateField,emailOnCardField,
            gradeErrorField, dobErrorField, cardExpirationDateErrorField, boardErrorField, zipCodErrorField, addressErrorField,stateErrorField,cityNameErrorField, targetedExamErrorField, applicationIDErrorField, emailOnCardErrorField,lastNameErrorField, firstNameErrorField;
    /**
     * action_left serves as cancel or previous and action_right as next or confirm. Their labels
     * are changed by moveFocusTo and by the click handler as the step changes.
     */
    private Button action_left, action_right;
    /**
     * Keyboard views built once in setupFragment. keyboardView holds one of them at a time, and
     * moveFocusTo swaps it with removeAllViews followed by addView.
     */
    private RecyclerView qwertyKeyboard, monthKeyboard, yearKeyboard, numericKeyboard,emailKeyboard;
    private RelativeLayout keyboardLayout;
    private LinearLayout keyboardView;
    private View     view;

    /**
     * Indexes of the last pick in gradeList, boardList and targetedExamList, where -1 means
     * nothing has been picked. selectedGradePosition is later used directly as a list index when
     * the targeted exams are fetched, so a grade must have been picked from its dialog before a
     * board is picked.
     */
    private int selectedGradePosition = -1;
    private int selectedBoardPosition = -1;
    private int selectedTargetedExamPostion = -1;
    /**
     * Shared step flags. cardExpirationMonthFieldFocused decides whether the expiration month
     * field or the year field gets keys and which back branch runs. zipCodeFieldVisible is set
     * once the zip step holds at least two characters and is cleared when going back from it, and
     * it also gates the board forward branch. Only is_Coming_helper has an explicit initializer,
     * but the others default to false anyway.
     */
    private boolean cardExpirationMonthFieldFocused, zipCodeFieldVisible, addressFieldVisible, isscrolledMoreUp, is_Coming_helper = false;

    /**
     * Hides or shows the form in place rather than removing the fragment. Hiding also makes the
     * numeric keyboard, the root view and both buttons non-focusable, so D-pad focus cannot land
     * on controls the user can no longer see. Showing restores focusability for the keyboard and
     * the buttons.
     */
    private void hideShowFragment(boolean showFragment){
        if(showFragment){
            view.setVisibility(View.VISIBLE);
            numericKeyboard.setFocusable(true);
            action_left.setFocusable(true);
            action_right.setFocusable(true);
        }else {
            view.setVisibility(View.INVISIBLE);
            numericKeyboard.setFocusable(false);
            view.setFocusable(false);
            action_left.setFocusable(false);
            action_right.setFocusable(false);
        }
    }

    /**
     * Cached in onAttach and used as the Context for keyboards, dialogs and resources, and
     * finished after a successful update when the user already has packages.
     */
    private Activity mActivity;
    /**
     * Colours are resolved in setupFragment. The three background fields are drawable resource
     * ids, passed to setBackgroundResource rather than drawn directly.
     */
    private int COLOR_MANATEE, COLOR_WHITE, text_field_background_normal, text_field_background_focused, text_field_background_error;
    /**
     * One listener serves both buttons, switching on the clicked view's id. Every branch decides
     * the current step by indicator visibility, so the order of the checks matters whenever more
     * than one indicator could be visible.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                // Back order: application ID, targeted exam, board, grade, DOB, email, last name,
                // first name. Leaving the first name step leaves the screen. Each branch moves
                // focus first and then hides the indicator moveFocusTo did not hide.
                case R.id.action_left:
                    // The first step has no previous step, so the press goes to the activity's
                    // back handling.
                    if(firstNameIndicator.getVisibility() == View.VISIBLE){
                        getActivity().onBackPressed();
                    }else if (zipCodeIndicator.getVisibility() == View.VISIBLE) {
                        addressFieldLabel.setPadding(0,15,0,0);
                        moveFocusTo(REQUEST_FOCUS_TO_STATE);
                        zipCodeIndicator.setVisibility(View.INVISIBLE);
                        zipCodeField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                        action_right.setText(action_next);
                        zipCodeFieldVisible = false;
                    }else if (boardIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_GRADE);
                        boardIndicator.setVisibility(View.INVISIBLE);
                        boardField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (cardExpirationDateIndicator.getVisibility() == View.VISIBLE && !cardExpirationMonthFieldFocused) {
                        moveFocusTo(REQUEST_FOCUS_TO_EXPIRATION_MONTH);
                        expirationYearField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (cardExpirationDateIndicator.getVisibility() == View.VISIBLE && cardExpirationMonthFieldFocused) {
                        moveFocusTo(REQUEST_FOCUS_TO_GRADE);
                        cardExpirationDateIndicator.setVisibility(View.INVISIBLE);
                        expirationMonthField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_cancel);
                    }else if (targetExamIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_BOARD);
                        targetExamIndicator.setVisibility(View.INVISIBLE);
                        targetedExamCardField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (applicationIDIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_TARGETED_EXAM);
                        applicationIDIndicator.setVisibility(View.INVISIBLE);
                        applicationIDCardField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                         // The scroll is posted 150 ms later so that it runs after the focus
                         // change, and isAdded() keeps it from touching views once the fragment is
                         // detached. A ScrollView scrolls only vertically and ignores the x
                         // offset, so smoothScrollTo(1000, 0) brings the form back to its top.
                         new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (isAdded()) {
                                    scroll_view_all.smoothScrollTo(1000, 0);
                                }
                            }
                        }, 150);
                    } else if (emailOnCardIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_LAST_NAME);
                        emailOnCardIndicator.setVisibility(View.INVISIBLE);
                        emailOnCardField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (lastNameIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_FIRST_NAME);
                        lastNameIndicator.setVisibility(View.INVISIBLE);
                        lastNameField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_cancel);
                    }else if (addressIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_LAST_NAME);
                        addressIndicator.setVisibility(View.INVISIBLE);
                        addressField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (isAdded()) {
                                    scroll_view_all.smoothScrollTo(1000, 0);
                                }
                            }
                        }, 150);
                    }else if (cityNameIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_ADDRESS);
                        cityNameIndicator.setVisibility(View.INVISIBLE);
                        cityNameField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (stateIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_CITY);
                        stateIndicator.setVisibility(View.INVISIBLE);
                        stateField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (gradeIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_DOB);
                        gradeIndicator.setVisibility(View.INVISIBLE);
                        gradeField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else if (dobIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_EMAIL);
                        dobIndicator.setVisibility(View.INVISIBLE);
                        dobField.setBackgroundResource(text_field_background_normal);
                        action_left.setText(action_previous);
                    }else {
                        moveFocusTo(REQUEST_FOCUS_TO_FIRST_NAME);
                    }
                    // Going back clears the listed error messages, so an error raised on the step
                    // being left does not stay on screen over the previous one.
                    emailOnCardErrorField.setVisibility(View.GONE);
                    gradeErrorField.setVisibility(View.GONE);
                    cardExpirationDateErrorField.setVisibility(View.GONE);
                    boardErrorField.setVisibility(View.GONE);
                    zipCodErrorField.setVisibility(View.GONE);
                    targetedExamErrorField.setVisibility(View.GONE);
                    applicationIDErrorField.setVisibility(View.GONE);
                    firstNameErrorField.setVisibility(View.GONE);
                    lastNameErrorField.setVisibility(View.GONE);
                    addressErrorField.setVisibility(View.GONE);
                    cityNameErrorField.setVisibility(View.GONE);
                    stateErrorField.setVisibility(View.GONE);

                    break;

                // Forward order: first name, last name, email, DOB, grade, board, targeted exam,
                // application ID, and then submit. Nothing moves unless isValidated passes for the
                // step currently shown.
                case R.id.action_right:
                    // On failure isValidated has already painted the error background, shown the
                    // message and scheduled keyboard focus, so the press does nothing more.
                    if (isValidated()) {
                        if(firstNameIndicator.getVisibility() == View.VISIBLE){
                            moveFocusTo(REQUEST_FOCUS_TO_LAST_NAME);
                            firstNameIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(action_previous);
                            firstNameField.setBackgroundResource(text_field_background_normal);
                        }else if(lastNameIndicator.getVisibility() == View.VISIBLE){
                            moveFocusTo(REQUEST_FOCUS_TO_EMAIL);
                            lastNameIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(action_previous);
                            lastNameField.setBackgroundResource(text_field_background_normal);
                        }else if(emailOnCardIndicator.getVisibility() == View.VISIBLE){
                            moveFocusTo(REQUEST_FOCUS_TO_DOB);
                            emailOnCardIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(action_previous);
                            emailOnCardField.setBackgroundResource(text_field_background_normal);
                        }else if(dobIndicator.getVisibility() == View.VISIBLE){
                            moveFocusTo(REQUEST_FOCUS_TO_GRADE);
                            dobIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(action_previous);
                            dobField.setBackgroundResource(text_field_background_normal);
                        }else if(gradeIndicator.getVisibility() == View.VISIBLE){
                            // moveFocusTo for the board step does not hide the grade indicator, so
                            // it is hidden here. Otherwise the next press would match the grade
                            // branch again, because that branch is tested before the board branch.
                            moveFocusTo(REQUEST_FOCUS_TO_BOARD);
                            gradeIndicator.setVisibility(View.INVISIBLE);
                            gradeField.setBackgroundResource(text_field_background_normal);
                        }else if (boardIndicator.getVisibility() == View.VISIBLE && !zipCodeFieldVisible) {
                            moveFocusTo(REQUEST_FOCUS_TO_TARGETED_EXAM);
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    if (isAdded()) {
                                        scroll_view_all.smoothScrollTo(0, 1000);
                                    }
                                }
                            }, 150);
                        }else if (targetExamIndicator.getVisibility() == View.VISIBLE) {
                            // The larger scroll offset reaches the application ID field further
                            // down the form. ScrollView clamps offsets past the end of its
                            // content.
                            moveFocusTo(REQUEST_FOCUS_TO_APPLICATION_ID);
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    if (isAdded()) {
                                        scroll_view_all.smoothScrollTo(0, 2000);
                                    }
                                }
                            }, 150);
                        }else if (applicationIDIndicator.getVisibility() == View.VISIBLE) {
                            // Confirm on the last step sends the whole form. The fragment stays on
                            // this step, and any navigation happens in the update callback.
                            applicationIDCardField.setBackgroundResource(text_field_background_normal);
                            submitProfileForm();
                            zipCodeFieldLabel.setPadding(0,15,0,0);
                        }else if(zipCodeIndicator.getVisibility() == View.VISIBLE){
                            // With an empty zip field the form scrolls back down without
                            // advancing.
                            if(zipCodeField.getText().toString().length()<1){
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        if (isAdded()) {
                                            scroll_view_all.smoothScrollTo(0, 1000);
                                        }
                                    }
                                }, 150);
                            }
                            // length() > 1 means at least two characters, the same minimum that
                            // zipRegx sets.
                            if(zipCodeField.getText().toString().length()>1) {
                                zipCodeFieldVisible =true;
                            }
                        }else {
                            moveFocusTo(REQUEST_FOCUS_TO_BOARD);
                            cardExpirationDateIndicator.setVisibility(View.INVISIBLE);
                            expirationYearField.setBackgroundResource(text_field_background_normal);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Caches the host activity for later use as a Context. getArguments() is called here, but its
     * result is not kept.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the inflated root in view, which setupFragment reads all child views from and
     * hideShowFragment toggles.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    /**
     * The order matters. setupFragment binds every view and string and starts the profile request.
     * setupUI needs those bindings and hides the progress shown just before it. setupListener
     * attaches the button handlers last.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
          setupFragment(view);//init ui views and elements
          showProgress(true);
          setupUI();
          setupListener();
    }

    /**
     * Binds every view, builds the keyboards, resolves colours, drawables and strings, and finally
     * starts callProfileAPI. This must run before any handler fires, because all of them
     * dereference these fields.
     */
    private void setupFragment(View view){
        initBasicViews(view);
        setOnKeyClickListener(this);

        Resources res = getResources();
        scroll_view_all = view.findViewById(R.id.scroll_view_all);
        yes_receive_checkbox = view.findViewById(R.id.yes_receive_checkbox);

        TextView fragment_payment_heading = view.findViewById(R.id.fragment_payment_heading);
        if (iS_Card_Update) {
            fragment_payment_heading.setVisibility(View.VISIBLE);
        }


        emailOnCardIndicator = view.findViewById(R.id.emailOnCardIndicator);
        dobIndicator = view.findViewById(R.id.dobIndicator);
        gradeIndicator = view.findViewById(R.id.gradeIndicator);
        cardExpirationDateIndicator = view.findViewById(R.id.expirationDateIndicator);
        boardIndicator = view.findViewById(R.id.boardIndicator);
        targetExamIndicator = view.findViewById(R.id.targetedExamOnCardIndicator);
        applicationIDIndicator = view.findViewById(R.id.applicationIDOnCardIndicator);
        firstNameIndicator = view.findViewById(R.id.FirstNameFocusIndicator);
        lastNameIndicator = view.findViewById(R.id.lastNameFocusIndicator);
        addressIndicator = view.findViewById(R.id.addressIndicator);
        cityNameIndicator = view.findViewById(R.id.cityNameFocusIndicator);
        stateIndicator = view.findViewById(R.id.stateFocusIndicator);
        zipCodeIndicator = view.findViewById(R.id.zipCodeIndicator);

        emailOnCardFieldLabel = view.findViewById(R.id.emailOnCardFieldLabel);
        dobFieldLabel = view.findViewById(R.id.dobFieldLabel);
        gradeFieldLabel = view.findViewById(R.id.gradeFieldLabel);
        firstNameFieldLabel = view.findViewById(R.id.firstNameFieldLabel);
        boardFieldLabel = view.findViewById(R.id.boardFieldLabel);
        targetedExamOnCardFieldLabel = view.findViewById(R.id.targetedExamOnCardFieldLabel);
        applicationIDFieldLabel = view.findViewById(R.id.applicationIDOnCardFieldLabel);

        lastNameFieldLabel = view.findViewById(R.id.lastNameFieldLabel);
        addressFieldLabel = view.findViewById(R.id.addressFieldLabel);
        cityNameFieldLabel = view.findViewById(R.id.cityNameFieldLabel);
        stateFieldLabel = view.findViewById(R.id.stateFieldLabel);
        zipCodeFieldLabel = view.findViewById(R.id.zipCodeFieldLabel);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);

        emailOnCardField = view.findViewById(R.id.emailOnCardField);
        dobField = view.findViewById(R.id.dobField);
        gradeField = view.findViewById(R.id.gradeField);
        expirationMonthField = view.findViewById(R.id.expirationMonthField);
        expirationYearField = view.findViewById(R.id.expirationYearField);
        boardField = view.findViewById(R.id.boardField);
        targetedExamCardField = view.findViewById(R.id.targetedExamOnCardField);
        applicationIDCardField = view.findViewById(R.id.applicationIDOnCardField);

        firstNameField = view.findViewById(R.id.firstNameField);
        lastNameField = view.findViewById(R.id.lastNameField);
        addressField = view.findViewById(R.id.addressField);
        cityNameField =  view.findViewById(R.id.cityNameField);
        stateField =  view.findViewById(R.id.stateField);
        zipCodeField =  view.findViewById(R.id.zipCodeField);

        emailOnCardErrorField = view.findViewById(R.id.emailOnCardErrorField);
        dobErrorField = view.findViewById(R.id.dobErrorField);
        gradeErrorField = view.findViewById(R.id.gradeErrorField);
        cardExpirationDateErrorField = view.findViewById(R.id.cardExpirationDateErrorField);
        boardErrorField = view.findViewById(R.id.boardErrorField);
        targetedExamErrorField = view.findViewById(R.id.targetedExamOnCardErrorField);
        applicationIDErrorField = view.findViewById(R.id.applicationIDOnCardErrorField);
        firstNameErrorField = view.findViewById(R.id.firstNameErrorField);
        lastNameErrorField = view.findViewById(R.id.lastNameErrorField);
        addressErrorField = view.findViewById(R.id.addressErrorField);
        cityNameErrorField = view.findViewById(R.id.cityNameErrorField);
        stateErrorField = view.findViewById(R.id.stateErrorField);
        zipCodErrorField = view.findViewById(R.id.zipCodErrorField);

        action_left = view.findViewById(R.id.action_left);  //Cancel button
        action_right = view.findViewById(R.id.action_right);

        keyboardLayout = view.findViewById((R.id.keyboardLayout));
        keyboardLayout.setBackground(VectorDrawableCompat.create(res, R.drawable.background_keyboard_container, null));
        keyboardView = view.findViewById(R.id.keyboardView);

        // Each keyboard comes from a fresh helper built with this fragment as its listener. Only
        // the integer passed to requestKeyboard differs between them.
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(2);
        /* first calendar field (Month) */
        monthKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(4);
        /* second calendar field (Year) */
        yearKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(5);
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(1);
        emailKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(3);
        // Only the text keyboard is attached at first, matching the first name step the form opens
        // on.
        keyboardView.addView(qwertyKeyboard);

        COLOR_WHITE = res.getColor(R.color.white);
        COLOR_MANATEE = res.getColor(R.color.us_manatee);

        text_field_background_normal = R.drawable.text_field_background_normal;
        text_field_background_focused = R.drawable.text_field_background_focused;

        action_next = getString(R.string.action_next);
        action_previous = getString(R.string.action_previous);
        action_cancel = getString(R.string.action_cancel);   //Cancel
        confirm =  getString(R.string.confirm);

        text_field_background_error = R.drawable.text_field_background_error;
        enter_your_first_name = getString(R.string.enter_your_first_name);
        enter_your_last_name =  getString(R.string.enter_your_last_name);
        enter_your_email =  getString(R.string.enter_your_email);
        enter_your_dob =  getString(R.string.enter_your_dob);
        enter_your_app_id =  getString(R.string.enter_your_app_id);
        select_your_grade =  getString(R.string.select_your_grade);
        select_your_board =  getString(R.string.select_your_board);
        select_your_target_exam =  getString(R.string.select_your_target_exam);

        please_enter_your_first_name =  getString(R.string.please_enter_your_first_name);
        please_enter_your_last_name =  getString(R.string.please_enter_your_last_name);
        please_enter_your_email =  getString(R.string.please_enter_your_email);
        please_enter_your_dob =  getString(R.string.please_enter_your_dob);
        please_select_a_grade =  getString(R.string.please_select_a_grade);
        please_select_a_board =  getString(R.string.please_select_a_board);
        please_select_a_target =  getString(R.string.please_select_a_target);
        please_enter_your_app_id =  getString(R.string.please_enter_your_app_id);

        // Started last, after every view and string is bound. The callback fills gradeList and
        // boardList asynchronously, so they may still be null if the grade step opens before it
        // returns.
        callProfileAPI();
 	}

    /**
     * Puts the screen into its first name state: the text keyboard gets focus, the left button
     * reads cancel, the keyboard area gets its fixed height, the progress indicator set in
     * onActivityCreated is hidden and only the first name label is white.
     */
    private void setupUI(){
        // Focus is requested after 300 ms so that the keyboard view is laid out and attached
        // before it takes D-pad focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qwertyKeyboard.requestFocus();
            }
        }, 300);

        /* set cancel button label */
        action_left.setText(action_cancel);

        //set keyboard height
        int keyboardHeight = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        // All four assignments write the same dimension, so the keyboard area ends up at
        // keyboardHeight whatever the flags hold.
        if(!zipCodeFieldVisible) {
            ((RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams()).height = keyboardHeight;
        }
        if(!addressFieldVisible) {
            ((RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams()).height = keyboardHeight;
        }
        ((RelativeLayout.LayoutParams)keyboardLayout.getLayoutParams()).height = keyboardHeight;
        ((RelativeLayout.LayoutParams)keyboardLayout.getLayoutParams()).height = keyboardHeight;

        inputFieldHint.setText(getString(R.string.enter_your_firstName));
        showProgress(false);
        // The scroll view is made non-focusable so that D-pad focus moves between the keyboard and
        // the buttons instead of stopping on the container.
        scroll_view_all.setFocusable(false);
        scroll_view_all.setSmoothScrollingEnabled(true);

        // Only the first name label starts white. Each moveFocusTo case whitens its own label and
        // greys the others it lists.
        firstNameFieldLabel.setTextColor(COLOR_WHITE);
        emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
        dobFieldLabel.setTextColor(COLOR_MANATEE);
        gradeFieldLabel.setTextColor(COLOR_MANATEE);
        boardFieldLabel.setTextColor(COLOR_MANATEE);
        targetedExamOnCardFieldLabel.setTextColor(COLOR_MANATEE);
        applicationIDFieldLabel.setTextColor(COLOR_MANATEE);

        lastNameFieldLabel.setTextColor(COLOR_MANATEE);
        addressFieldLabel.setTextColor(COLOR_MANATEE);
        cityNameFieldLabel.setTextColor(COLOR_MANATEE);
        stateFieldLabel.setTextColor(COLOR_MANATEE);
        zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
    }

    /**
     * Both buttons share actionOnClickListener. Only action_right gets a key listener for moving
     * focus between the two buttons.
     */
    private void setupListener(){
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_right.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events are handled, so each D-pad press acts once rather than
                // again on release.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    switch (keyCode) {
                        // D-pad left re-enables focus on action_left before requesting it, because
                        // the email step makes action_left non-focusable. Returning true consumes
                        // the key so the default focus search does not also run.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            action_left.setFocusable(true);
                            action_left.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            action_right.setFocusable(true);
                            action_right.requestFocus();
                            return true;
                    }
                }
                // Other keys and key-up events are left to the default handling.
                return false;
            }
        });
    }

    /**
     * Checks only the first visible indicator among email, DOB, grade, board, targeted exam, last
     * name and first name, in that order. On failure it paints the error background, shows the
     * message, requests keyboard focus after 300 ms and returns false. When the check passes, or
     * none of these steps is shown (for example the application ID step), it hides the listed
     * errors and returns true.
     */
    @SuppressLint("SetTextI18n")
    private boolean isValidated() {
        if(emailOnCardIndicator.getVisibility() == View.VISIBLE) {
            // An empty email and one rejected by Utils.validateEmail show the same message.
            if( emailOnCardField.getText().length() <1) {
                emailOnCardField.setBackgroundResource(text_field_background_error);
                emailOnCardErrorField.setText(R.string.errorWrongEmailField);
                emailOnCardErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }else if(!Utils.validateEmail(emailOnCardField.getText().toString())){
                emailOnCardField.setBackgroundResource(text_field_background_error);
                emailOnCardErrorField.setText(R.string.errorWrongEmailField);
                emailOnCardErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }else if(dobIndicator.getVisibility() == View.VISIBLE) {
            // An empty DOB shows a "missing" message, while text that fails dobRegx shows a
            // different "invalid" message.
            if( dobField.getText().length() <1) {
                dobField.setBackgroundResource(text_field_background_error);
                dobErrorField.setText(R.string.errorWrongDobField);
                dobErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }else if(!validateFieldsWithRegx(dobField.getText().toString(), dobRegx)){
                dobField.setBackgroundResource(text_field_background_error);
                dobErrorField.setText(R.string.errorValidDobField);
                dobErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }else if(gradeIndicator.getVisibility() == View.VISIBLE) {
            // Grade, board and targeted exam are only checked for emptiness, because those fields
            // are filled by dialog picks rather than by typing.
            if( gradeField.getText().length() <1) {
                gradeField.setBackgroundResource(text_field_background_error);
                gradeErrorField.setText(please_select_a_grade);
                gradeErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }else if(boardIndicator.getVisibility() == View.VISIBLE) {
            if( boardField.getText().length() <1) {
                boardField.setBackgroundResource(text_field_background_error);
                boardErrorField.setText(please_select_a_board);
                boardErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The board failure requests focus on yearKeyboard, unlike the other
                        // failure branches, which use qwertyKeyboard.
                        yearKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }else if(targetExamIndicator.getVisibility() == View.VISIBLE) {
            if( targetedExamCardField.getText().length() <1) {
                targetedExamCardField.setBackgroundResource(text_field_background_error);
                targetedExamErrorField.setText(please_select_a_target);
                targetedExamErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }else if(lastNameIndicator.getVisibility() == View.VISIBLE) {
            if( lastNameField.getText().length() <1) {
                lastNameField.setBackgroundResource(text_field_background_error);
                lastNameErrorField.setText(please_enter_your_last_name);
                lastNameErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }
        else if(firstNameIndicator.getVisibility() == View.VISIBLE) {
            if( firstNameField.getText().length() <1) {
                firstNameField.setBackgroundResource(text_field_background_error);
                firstNameErrorField.setText(please_enter_your_first_name);
                firstNameErrorField.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qwertyKeyboard.requestFocus();
                    }
                }, 300);
                return false;
            }
        }
        // Reached when the current step passes. It hides the listed error fields so that messages
        // from earlier failures disappear.
        emailOnCardErrorField.setVisibility(View.GONE);
        dobErrorField.setVisibility(View.GONE);
        gradeErrorField.setVisibility(View.GONE);
        cardExpirationDateErrorField.setVisibility(View.GONE);
        boardErrorField.setVisibility(View.GONE);
        zipCodErrorField.setVisibility(View.GONE);
        addressErrorField.setVisibility(View.GONE);
        targetedExamErrorField.setVisibility(View.GONE);
        applicationIDErrorField.setVisibility(View.GONE);
        lastNameErrorField.setVisibility(View.GONE);
        firstNameErrorField.setVisibility(View.GONE);
        cityNameErrorField.setVisibility(View.GONE);
        stateErrorField.setVisibility(View.GONE);
        return true;
    }

    /**
     * Button labels, hints and messages resolved in setupFragment. Fields that are never assigned
     * there stay null.
     */
    private String action_next,action_previous,action_cancel,confirm,please_enter_your_first_name,please_enter_your_last_name,please_enter_your_email,
    please_enter_your_dob,please_select_a_grade,please_select_a_board,please_select_a_target,please_enter_your_app_id,
    enter_your_first_name,enter_your_last_name,enter_your_email,enter_your_dob,enter_your_app_id,
    enter_your_city_name,enter_your_state_name,
    select_your_grade,select_your_board,select_your_target_exam;

    /**
     * Day group, then month group, then a four-digit year. The negative lookaheads after 31 and 30
     * reject day/month pairs that can never exist, although 29 is allowed before month 02 in any
     * year. validateFieldsWithRegx uses matches(), so the text must be exactly eight digits.
     */
    private static final String dobRegx = "^(0[1-9]|[1-2][0-9]|31(?!(?:0[2469]|11))|30(?!02))(0[1-9]|1[0-2])([12]\\d{3})";
    /**
     * Compiles the pattern on every call and requires the whole string to match, so extra leading
     * or trailing characters fail even without a $ anchor.
     */
    private boolean validateFieldsWithRegx(String itemName, String regx){
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(itemName);
        if(matcher.matches()){
            return true;
        }
        return false;
    }

    // accepts the characters '0'..'9' as well as the digit key codes
    private boolean validateFieldsWithRegx(String itemName,int keyCode){
        // itemName is not read. The result depends only on keyCode, which passes for 48–57 and for
        // KeyEvent.KEYCODE_0 to KEYCODE_9, that is 7 to 16.
        if(keyCode == 48 || keyCode == 49
                || keyCode == 50 || keyCode == 51
                || keyCode == 52 || keyCode == 53
                || keyCode == 54 || keyCode == 55
                || keyCode == 56 || keyCode == 57
                || keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1
                || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3
                || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5
                || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7
                || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9){
            return true;
        }
        return false;
    }

    /**
     * Shows the target step: its indicator becomes visible, its field gets the focused background,
     * the keyboard is swapped, the hint and button labels are set and the labels are recoloured.
     * Most cases also hide the step that normally comes before them. The board case hides nothing,
     * so callers hide the grade or targeted exam indicator themselves.
     */
    private void moveFocusTo(int key){
        switch(key){
            case REQUEST_FOCUS_TO_FIRST_NAME: //-----------------------Enter your first name---------------//
                // Hides the application ID indicator because the fallback in the back handler can
                // jump here from any step, including the last one.
                applicationIDIndicator.setVisibility(View.INVISIBLE);
                applicationIDCardField.setBackgroundResource(text_field_background_normal);
                firstNameIndicator.setVisibility(View.VISIBLE);
                firstNameField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(enter_your_first_name);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                applicationIDFieldLabel.setTextColor(COLOR_MANATEE);
                break;
            case REQUEST_FOCUS_TO_GRADE: //-----------------------Select Grade---------------//
                dobIndicator.setVisibility(View.INVISIBLE);
                dobField.setBackgroundResource(text_field_background_normal);
                gradeIndicator.setVisibility(View.VISIBLE);
                gradeField.setBackgroundResource(text_field_background_focused);
                inputFieldHint.setText(select_your_grade);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                action_left.setFocusable(true);
                emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                dobFieldLabel.setTextColor(COLOR_MANATEE);
                gradeFieldLabel.setTextColor(COLOR_WHITE);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                boardFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                // callGradeAPI has an empty body, so createList opens the grade dialog from
                // whatever gradeList already holds.
                callGradeAPI();
                createList();
                break;
            case REQUEST_FOCUS_TO_DOB: //-----------------------Enter your DOB---------------//
                emailOnCardIndicator.setVisibility(View.INVISIBLE);
                emailOnCardField.setBackgroundResource(text_field_background_normal);
                dobIndicator.setVisibility(View.VISIBLE);
                dobField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(enter_your_dob);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                dobFieldLabel.setTextColor(COLOR_WHITE);
                emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                break;
            case REQUEST_FOCUS_TO_LAST_NAME: //-----------------------Enter your Last name---------------//
                firstNameIndicator.setVisibility(View.INVISIBLE);
                firstNameField.setBackgroundResource(text_field_background_normal);
                lastNameIndicator.setVisibility(View.VISIBLE);
                lastNameField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(enter_your_last_name);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                lastNameFieldLabel.setTextColor(COLOR_WHITE);
                break;
            case REQUEST_FOCUS_TO_EMAIL: //-----------------------Enter your Email---------------//
                lastNameIndicator.setVisibility(View.INVISIBLE);
                lastNameField.setBackgroundResource(R.drawable.text_field_background_normal);
                emailOnCardIndicator.setVisibility(View.VISIBLE);
                emailOnCardField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                // The email step is the only one that attaches the email keyboard. Every other
                // case puts the text keyboard back.
                keyboardView.addView(emailKeyboard);
                // Focus goes to action_right and action_left stops being focusable. The grade case
                // and a D-pad left press on action_right make it focusable again.
                action_right.requestFocus();
                action_left.setFocusable(false);
                inputFieldHint.setText(enter_your_email);
                emailOnCardFieldLabel.setTextColor(COLOR_WHITE);
                gradeFieldLabel.setTextColor(COLOR_MANATEE);
                lastNameFieldLabel.setTextColor(COLOR_MANATEE);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                boardFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                break;
            case REQUEST_FOCUS_TO_CITY: //-----------------------Enter your City---------------//
                addressIndicator.setVisibility(View.INVISIBLE);
                addressField.setBackgroundResource(text_field_background_normal);
                cityNameIndicator.setVisibility(View.VISIBLE);
                cityNameField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                // enter_your_city_name and enter_your_state_name are not assigned in
                // setupFragment, so these hints are set from null.
                inputFieldHint.setText(enter_your_city_name);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                cityNameFieldLabel.setTextColor(COLOR_WHITE);
                break;
            case REQUEST_FOCUS_TO_STATE: //-----------------------Enter your State---------------//
                cityNameIndicator.setVisibility(View.INVISIBLE);
                cityNameField.setBackgroundResource(text_field_background_normal);
                stateIndicator.setVisibility(View.VISIBLE);
                stateField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(enter_your_state_name);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                cityNameFieldLabel.setTextColor(COLOR_MANATEE);
                stateFieldLabel.setTextColor(COLOR_WHITE);
                break;

            case REQUEST_FOCUS_TO_BOARD: //-----------------------Select your board---------------//
                boardIndicator.setVisibility(View.VISIBLE);
                boardField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(select_your_board);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                gradeFieldLabel.setTextColor(COLOR_MANATEE);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                boardFieldLabel.setTextColor(COLOR_WHITE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                // Opens the board dialog immediately on entering the step. Picking an item there
                // also starts the targeted exam request.
                createBoardList();
                break;

            case REQUEST_FOCUS_TO_TARGETED_EXAM: //-----------------------Select your targeted exam---------------//
                boardIndicator.setVisibility(View.INVISIBLE);
                boardField.setBackgroundResource(text_field_background_normal);
                targetExamIndicator.setVisibility(View.VISIBLE);
                targetedExamCardField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(select_your_target_exam);
                action_right.setText(action_next);
                action_left.setText(action_previous);
                emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                gradeFieldLabel.setTextColor(COLOR_MANATEE);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                boardFieldLabel.setTextColor(COLOR_MANATEE);
                targetedExamOnCardFieldLabel.setTextColor(COLOR_WHITE);
                applicationIDFieldLabel.setTextColor(COLOR_MANATEE);

                lastNameFieldLabel.setTextColor(COLOR_MANATEE);
                cityNameFieldLabel.setTextColor(COLOR_MANATEE);
                stateFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                // Shows targetedExamList as it stands now. If the request started by the board
                // pick has not answered yet, the dialog shows the empty list set by
                // createTargetedExamsList.
                showTargetedExamList();
                break;

            case REQUEST_FOCUS_TO_APPLICATION_ID: //-----------------------Enter your application ID---------------//
                targetExamIndicator.setVisibility(View.INVISIBLE);
                targetedExamCardField.setBackgroundResource(text_field_background_normal);
                applicationIDIndicator.setVisibility(View.VISIBLE);
                applicationIDCardField.setBackgroundResource(text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(enter_your_app_id);
                // The right button reads confirm on this last step, and the next valid press
                // submits the form.
                action_right.setText(confirm);
                action_left.setText(action_previous);
                emailOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                gradeFieldLabel.setTextColor(COLOR_MANATEE);
                firstNameFieldLabel.setTextColor(COLOR_MANATEE);
                boardFieldLabel.setTextColor(COLOR_MANATEE);
                applicationIDFieldLabel.setTextColor(COLOR_WHITE);
                targetedExamOnCardFieldLabel.setTextColor(COLOR_MANATEE);

                lastNameFieldLabel.setTextColor(COLOR_MANATEE);
                cityNameFieldLabel.setTextColor(COLOR_MANATEE);
                stateFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                addressFieldLabel.setTextColor(COLOR_MANATEE);
                break;
        }
    }

    /**
     * Ignores every key while the grade, targeted exam or board step is shown, because those
     * values come only from the dialogs. Otherwise it routes the key's primary code to delete,
     * space or append, acting on the field of the visible step.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        if(gradeIndicator.getVisibility() ==  View.VISIBLE ||
                targetExamIndicator.getVisibility() ==  View.VISIBLE ||
                boardIndicator.getVisibility() ==  View.VISIBLE){
            return;
        }
        // key.codes[0] is the key's primary code. Any code not listed here is treated as a
        // character and appended as its label.
        switch(key.codes[0]){


            // Removes the last character of the current step's field. Address and zip code have no
            // delete branch here.
            case Keyboard.KEYCODE_DELETE:
                if (emailOnCardIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(emailOnCardField);
                } else if (dobIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(dobField);
                } else if (gradeIndicator.getVisibility() ==  View.VISIBLE) {
                    deleteCharacter(gradeField);
                }else if (cardExpirationDateIndicator.getVisibility() == View.VISIBLE) {
                    if (cardExpirationMonthFieldFocused) {
                        deleteCharacter(expirationMonthField);
                    } else {
                        deleteCharacter(expirationYearField);
                    }
                } else if (applicationIDIndicator.getVisibility() ==  View.VISIBLE) {
                    deleteCharacter(applicationIDCardField);
                }else if (firstNameIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(firstNameField);
                }else if (lastNameIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(lastNameField);
                }else if (cityNameIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(cityNameField);
                }else if (stateIndicator.getVisibility() ==  View.VISIBLE) {
                    deleteCharacter(stateField);
                }
                break;

            // Shift and the special character key are consumed with no change to any field.
            case Keyboard.KEYCODE_SHIFT:
                // nothing for shift
                break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER :
                break;
            // The space key appends a single space to the field of the current step.
            case KeyboardHelper.KEY_CODE_SPACE:
                // On the email or zip step the space is appended to emailOnCardField. The chain
                // then tries address, targeted exam, application ID, first name, last name, city
                // and state.
                if(emailOnCardIndicator.getVisibility() == View.VISIBLE || zipCodeIndicator.getVisibility() == View.VISIBLE){
                    setText(emailOnCardField, " ");
                }else if(addressIndicator.getVisibility() == View.VISIBLE){
                    setText(addressField, " ");
                }else if(targetExamIndicator.getVisibility() ==  View.VISIBLE){
                    setText(targetedExamCardField, " ");
                }else if(applicationIDIndicator.getVisibility() ==  View.VISIBLE){
                    setText(applicationIDCardField, " ");
                }else if(firstNameIndicator.getVisibility() == View.VISIBLE){
                    setText(firstNameField, " ");
                }else if(lastNameIndicator.getVisibility() == View.VISIBLE){
                    setText(lastNameField, " ");
                }else if(cityNameIndicator.getVisibility() == View.VISIBLE){
                    setText(cityNameField, " ");
                }else if(stateIndicator.getVisibility() ==  View.VISIBLE){
                    setText(stateField, " ");
                }
                break;
            default:
                // The email check stands apart from the else-if chain below, so after appending to
                // the email field the chain is still evaluated.
                if (emailOnCardIndicator.getVisibility() == View.VISIBLE) {
                    setText(emailOnCardField, key.label);
                }
                if (dobIndicator.getVisibility() == View.VISIBLE) {
                    setText(dobField, key.label);

                }else if (gradeIndicator.getVisibility() ==  View.VISIBLE) {
                    setText(gradeField, key.label);

                }else if (cardExpirationDateIndicator.getVisibility() == View.VISIBLE) {

                    if (cardExpirationMonthFieldFocused) {
                        // Each expiration key replaces the field's value instead of appending,
                        // because the field is cleared before setText.
                        expirationMonthField.setText("");
                        setText(expirationMonthField, key.label);
                        // The month field keeps the key's text as its tag, and the year field
                        // keeps the last two characters of its label, so a four-character label
                        // keeps only its final two characters as the tag.
                        expirationMonthField.setTag(key.text);
                    } else {
                        expirationYearField.setText("");

                        setText(expirationYearField, key.label);
                        expirationYearField.setTag(key.label.subSequence(key.label.length() -2,key.label.length()));
                    }

                }else if (applicationIDIndicator.getVisibility() ==  View.VISIBLE) {
                    setText(applicationIDCardField, key.label);
                }else if (firstNameIndicator.getVisibility() == View.VISIBLE) {
                    setText(firstNameField, key.label);
                }else if (lastNameIndicator.getVisibility() == View.VISIBLE) {
                    setText(lastNameField, key.label);
                }else if (addressIndicator.getVisibility() == View.VISIBLE) {
                    setText(addressField, key.label);
                }else if (cityNameIndicator.getVisibility() == View.VISIBLE) {
                    setText(cityNameField, key.label);
                }else if (stateIndicator.getVisibility() ==  View.VISIBLE) {
                    setText(stateField, key.label);
                }else if (zipCodeIndicator.getVisibility() ==  View.VISIBLE) {
                    setText(zipCodeField, key.label);
                }
                break;
        }
    }

    /**
     * Appends rather than replaces: a field holding "Ann" plus key label "a" becomes "Anna". No
     * length limit is applied here.
     */
    @SuppressLint("SetTextI18n")
    private void setText(TextView editText, CharSequence text) {

        editText.setText(editText.getText().toString() + text);
    }

    /**
     * Drops the last character, so "Ann" becomes "An". An empty field is left unchanged instead of
     * calling substring with a negative end.
     */
    private void deleteCharacter(TextView editText) {

        String sequence = editText.getText().toString();
        if (sequence.length() > 0) {
            editText.setText(sequence.substring(0, sequence.length() - 1));
        }
    }

    /**
     * Requests the "user_details" profile form and keeps the entries whose code is "grade" or
     * "board", matched without regard to case. On failure both lists are empty.
     */
    private void callProfileAPI() {
        // Same request as in createTargetedExamsList. Here the form name is fixed and the second
        // argument is null, while there it is the grade value.
        OttSDK.getInstance().getUserManager().getUserProfileForm("user_details",null, new UserManager.UserCallback<List<UserProfileForm>>() {
            @Override
            public  void onSuccess(List<UserProfileForm> objects) {
                // Entries other than grade and board are skipped. If a code appears twice, the
                // later entry overwrites the earlier list.
                for(int index =0;index<objects.size();index++){
                    if(objects.get(index).getCode().equalsIgnoreCase("grade")) {
                        // nextForm comes only from the grade entry and is the form name requested
                        // for targeted exams. It stays null if no grade entry arrives.
                        nextForm = objects.get(index).getNextForm();
                        String csvValue = objects.get(index).getInfo().getValue();
                        // split keeps surrounding spaces and drops trailing empty strings, so
                        // "8,9,10" gives ["8","9","10"] while "8, 9," gives ["8"," 9"].
                        // Arrays.asList returns a fixed-size list backed by that array.
                        String[] strValues = csvValue.split(",");
                         gradeList = Arrays.asList(strValues);
                    }else if(objects.get(index).getCode().equalsIgnoreCase("board")){
                        String csvValue = objects.get(index).getInfo().getValue();
                        String[] strValues = csvValue.split(",");
                        boardList = Arrays.asList(strValues);
                    }
                }
            }
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // On failure both lists become empty rather than staying null, so the dialogs open
                // with no rows.
                gradeList = Collections.emptyList();
                boardList = Collections.emptyList();
            }
        });
    }

    /**
     * Package-private and null until filled: gradeList and boardList by callProfileAPI,
     * targetedExamList by createTargetedExamsList. Each dialog reads its list at the moment it
     * opens.
     */
    List<String> gradeList,boardList,targetedExamList;

    /**
     * Builds a one-column dialog over gradeList. A pick writes the grade text, records its index
     * and closes the dialog. Dismissing it without a pick leaves both unchanged.
     */
    private void createList(){
        ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, gradeList);
        final Dialog popupWindow = new Dialog(mActivity);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3)
            {
                // The field shows the value plus " Grade", so "10" becomes "10 Grade", and that
                // text is what submitProfileForm sends. The index is kept because
                // createTargetedExamsList needs the raw list value.
                gradeField.setText((String)gradeList.get(position)+ " Grade");
                selectedGradePosition = position;
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.show();
    }

    /**
     * Same dialog pattern over boardList. A pick also triggers the targeted exam request.
     */
    private void createBoardList(){
        ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, boardList);
        final Dialog popupWindow = new Dialog(mActivity);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3)
            {
                boardField.setText((String)boardList.get(position));
                // The request starts at the board pick, before the user presses next, which gives
                // the list time to arrive before the targeted exam step opens.
                selectedBoardPosition = position;
                //load the targeted exams for the selected grade
                createTargetedExamsList();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.show();
    }

    /**
     * Requests the form named nextForm for the picked grade and stores the first entry's
     * comma-separated values. For example, with gradeList ["8","9","10"] and selectedGradePosition
     * 2, the call sends "10".
     */
    private void createTargetedExamsList() {
        // Reset first so that a list from an earlier board pick is not shown while the new request
        // is pending.
        targetedExamList = Collections.emptyList();
        OttSDK.getInstance().getUserManager().getUserProfileForm(nextForm,gradeList.get(selectedGradePosition), new UserManager.UserCallback<List<UserProfileForm>>() {
            @Override
            public  void onSuccess(List<UserProfileForm> objects) {
                // Only the first returned entry is used. An empty response leaves the list empty.
                if(objects.size()>0) {
                    String csvValue = objects.get(0).getInfo().getValue();
                    String[] strValues = csvValue.split(",");
                    targetedExamList = Arrays.asList(strValues);
                }
            }
            // On failure the list stays as the empty list set above.
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    /**
     * Same dialog pattern over targetedExamList. A pick writes the exam text and records its
     * index.
     */
    private void showTargetedExamList() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, targetedExamList);
        final Dialog popupWindow = new Dialog(mActivity);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3)
            {
                targetedExamCardField.setText((String)targetedExamList.get(position));
                selectedTargetedExamPostion = position;
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.show();
    }

    /**
     * Returns a lowercase brand name, or "" for null input, input shorter than 13 characters, or
     * no match.
     */
    private String getCardType(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        if (cardNumber.length() >= 13) {
            // Only the first four characters are tested, and the checks run in order with the
            // first match winning. For example, "5412345678901234" gives prefix "5412", which
            // fails ^4 and matches ^5[1-5], so the result is "mastercard".
            String prefix = cardNumber.substring(0, 4);
            if (Pattern.compile("^4.*").matcher(prefix).matches()) {
                return "visa";
            }
            if (Pattern.compile("^5[1-5].*").matcher(prefix).matches()) {
                return "mastercard";
            }
            if (Pattern.compile("^3[47].*").matcher(prefix).matches()) {
                return "amex";
            }
            // The alternation is tried against the four-character prefix only, so "6011" and any
            // prefix starting with "65" match.
            if (Pattern.compile("^(6011|622(12[6-9]|1[3-9][0-9]|[2-8][0-9]{2}|9[0-1][0-9]|92[0-5]|64[4-9])|65).*").matcher(prefix).matches()) {
                return "discover";
            }
            if (Pattern.compile("^36.*").matcher(prefix).matches()) {
                return "diners";
            }
            if (Pattern.compile("^30[0-5].*").matcher(prefix).matches()) {
                return "diners - darte blanche";
            }
            if (Pattern.compile("^35(2[89]|[3-8][0-9]).*").matcher(prefix).matches()) {
                return "jcb";
            }
            if (Pattern.compile("^(4026|417500|4508|4844|491(3|7)).*").matcher(prefix).matches()) {
                return "visa electron";
            }
        }
        return "";
    }

    /**
     * Case-sensitive prefix test on English three-letter abbreviations, so "December" and "Dec"
     * both give "12", while "dec" or any other text gives "".
     */
    private String getMonth(String srcMonth) {

        if (srcMonth.startsWith("Jan")) {
            return "01";
        } else if (srcMonth.startsWith("Feb")) {
            return "02";
        } else if (srcMonth.startsWith("Mar")) {
            return "03";
        } else if (srcMonth.startsWith("Apr")) {
            return "04";
        } else if (srcMonth.startsWith("May")) {
            return "05";
        } else if (srcMonth.startsWith("Jun")) {
            return "06";
        } else if (srcMonth.startsWith("Jul")) {
            return "07";
        } else if (srcMonth.startsWith("Aug")) {
            return "08";
        } else if (srcMonth.startsWith("Sep")) {
            return "09";
        } else if (srcMonth.startsWith("Oct")) {
            return "10";
        } else if (srcMonth.startsWith("Nov")) {
            return "11";
        } else if (srcMonth.startsWith("Dec")) {
            return "12";
        }
        return "";
    }

    /**
     * Fills several fields with fixed text and jumps to the targeted exam step. moveFocusTo then
     * hides the board indicator and opens the targeted exam dialog.
     */
    private void setDummyData() {
        emailOnCardField.setText("xyz");
        gradeField.setText("4111111111111111");
        expirationMonthField.setText("Dec");
        expirationYearField.setText("2021");
        boardField.setText("123");

        gradeIndicator.setVisibility(View.INVISIBLE);
        gradeField.setBackgroundResource(text_field_background_normal);
        targetExamIndicator.setVisibility(View.VISIBLE);
        targetedExamCardField.setBackgroundResource(text_field_background_focused);
        gradeFieldLabel.setTextColor(COLOR_MANATEE);
        targetedExamOnCardFieldLabel.setTextColor(COLOR_WHITE);
        moveFocusTo(REQUEST_FOCUS_TO_TARGETED_EXAM);
    }


    /* update profile form    */

    private void submitProfileForm( ){
        // The outer catch covers anything thrown while building the object or starting the
        // request, and hides the progress indicator.
        try {
            final JSONObject jsonObject=new JSONObject();
            // The progress shown here is hidden in the success callback, in the failure callback
            // while the activity is not finishing, and in the outer catch.
            showProgress(true);
            try {
                jsonObject.put("first_name",firstNameField.getText().toString());
                jsonObject.put("last_name",lastNameField.getText().toString());
                jsonObject.put("email_id",emailOnCardField.getText().toString());
                // Assumes the eight-digit text accepted by dobRegx and reformats it as DD/MM/YYYY.
                // A shorter value makes substring throw StringIndexOutOfBoundsException, which the
                // inner JSONException catch does not handle, so the outer catch runs and no
                // request is sent.
                jsonObject.put("date_of_birth",dobField.getText().toString().substring(0,2)+"/"+dobField.getText().toString().substring(2,4)+"/"+dobField.getText().toString().substring(4));
                jsonObject.put("grade",gradeField.getText().toString());
                jsonObject.put("board",boardField.getText().toString());
                jsonObject.put("targeted_exam",targetedExamCardField.getText().toString());
                jsonObject.put("iit_jee_neet_application_no",applicationIDCardField.getText().toString());
                // isChecked() + "" sends the string "true" or "false" rather than a JSON boolean.
                jsonObject.put("email_notification",yes_receive_checkbox.isChecked()+"");

            } catch (JSONException e) {
            }
            // The request goes out with whatever keys were put before any JSONException.
            OttSDK.getInstance().getUserManager().updateUserPreference(jsonObject, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    showProgress(false);
                    // Started and not awaited, and its callbacks do nothing, so the package check
                    // below reads the user already held by the preference manager.
                    fetchLatestUserInfo();
                    if(OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null){
                        User user =  OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                        if(user != null && user.getPackages() != null ){
                            // With an empty package list the user is sent to the packages screen
                            // and this form is hidden in place. With any packages the user goes
                            // home and the activity finishes. If the user or its package list is
                            // null, no navigation happens and the form stays on screen.
                            if(user.getPackages().size() == 0){
                                NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, AnalyticsUtils.EVENT_PROFILE);
                                hideShowFragment(false);
                            }else{
                                NavigationUtils.navigateToHome(getActivity());
                                mActivity.finish();
                            }
                        }
                    }
                }
                @Override
                public void onFailure(final com.evberen.ottsdk.model.Error error) {
                    // The failure message is shown only while the activity is present and not
                    // finishing. Otherwise the progress indicator is left as it is.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                        showProgress(false);
                    }
                }
            });
        }catch (Exception e) {
            showProgress(false);
        }
    }

    /**
     * Requests the current user's info. Both callbacks are empty, and a NullPointerException
     * thrown while making the request is swallowed.
     */
    private void fetchLatestUserInfo() {

        try {
            OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(final com.evberen.ottsdk.model.Error error) {
                }
                @Override
                public void onSuccess(final User user) {
                }
            });
        } catch (NullPointerException e) {

        }


    }

    /**
     * Empty. moveFocusTo calls it just before createList, so the grade dialog relies on the list
     * loaded by callProfileAPI.
     */
    private void callGradeAPI() {
    }
}
