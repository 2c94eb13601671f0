package com.evberen.ott.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.SectionFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragment;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.IAppUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Home: the menu (loaded with the app manager's getMenuList, which the player's menu then
 * reuses) and, under it, the page each item opens. Menu pages go into main_home_browse_fragment; what is opened from them goes over it into
 * main_browse_fragment, with the home view hidden meanwhile.
 */
public class MainActivity extends FragmentActivity implements FragmentListener {

    private List<Menu> menuList = new ArrayList<>();
    private final List<View> menuButtons = new ArrayList<>();
    private LinearLayout menuView;
    private int clickedMenu = 0;
    private EPGUserChannels savedEpgChannels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        menuView = findViewById(R.id.main_menu);
        if (OttSDK.getInstance() == null) {
            return;
        }
        IAppUtils.setupIAPOnCreate(this);
        OttSDK.getInstance().getApplicationManager().getMenuList(new AppManager.AppManagerCallback<List<Menu>>() {
            @Override
            public void onSuccess(List<Menu> menus) {
                if (!isFinishing() && menus != null) {
                    showMenu(menus, savedInstanceState == null);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (!isFinishing()) {
                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** One button per menu item; the first item opens at start. */
    private void showMenu(List<Menu> menus, boolean openFirst) {
        menuList = menus;
        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = menuList.get(i);
            AppCompatButton button = new AppCompatButton(this);
            String text = menu.getDescription();
            button.setText(text == null || text.trim().length() < 1 ? menu.getDisplayText() : text);
            button.setTag(menu.getCode());
            final int position = i;
            button.setOnClickListener(v -> openMenu(position));
            menuView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menuButtons.add(button);
        }
        if (openFirst && menuList.size() > 0) {
            openMenu(0);
        }
    }

    /**
     * Clears both containers and opens the menu item: search, the guide and settings by their
     * codes, every other item through the app's own navigation by its target type and path.
     */
    public void openMenu(int position) {
        if (position < 0 || position >= menuList.size()) {
            return;
        }
        clickedMenu = position;
        Menu menu = menuList.get(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == R.id.main_browse_fragment || fragment.getId() == R.id.main_home_browse_fragment) {
                fragmentManager.beginTransaction().remove(fragment).commitNow();
            }
        }
        showHideHomeView(true);
        Fragment fragment = null;
        Bundle args = new Bundle();
        String code = menu.getCode() == null ? "" : menu.getCode();
        switch (code) {
            case "search":
                fragment = new SearchFragment();
                args.putString(Constants.SCREEN_TYPE, getPageEventName(code));
                break;
            case "guide":
                fragment = new NewEPGFragment();
                break;
            case "settings":
                // Settings opens on its account page.
                fragment = new SettingsFragment();
                args.putString(Constants.SCREEN_TYPE, ScreenType.ACCOUNT.getValue());
                break;
            default:
                NavigationUtils.performItemClickNavigation(this, menu, ScreenType.HOME, null, getPageEventName(code));
        }
        if (fragment != null) {
            fragment.setArguments(args);
            fragmentManager.beginTransaction().add(R.id.main_home_browse_fragment, fragment).commit();
        }
    }

    /** The fragment on top: the last one over the home view, else the last menu page. */
    public boolean isThisTopFragment(Fragment m) {
        Fragment top = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_browse_fragment) {
                top = fragment;
            }
        }
        if (top == null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.main_home_browse_fragment) {
                    top = fragment;
                }
            }
        }
        return top == null || top.equals(m);
    }

    /** Lets the menu take focus again (the guide gives it up at its top row). */
    public void enableFocusAllItem() {
        for (View button : menuButtons) {
            button.setFocusable(true);
        }
        requestFocusToClickedMenu();
    }

    /** Keeps D-pad input in the page (the guide, settings) by making the menu unfocusable. */
    public void disableFocusAllItem() {
        for (View button : menuButtons) {
            button.setFocusable(false);
        }
    }

    /** Whether focus is on the menu. */
    public boolean isRecyclerViewItemFocused() {
        return menuView != null && menuView.hasFocus();
    }

    public void saveEpgChannelList(EPGUserChannels epgUserChannels) {
        savedEpgChannels = epgUserChannels;
    }

    public EPGUserChannels getSavedEPGChannelsList() {
        return savedEpgChannels;
    }

    public void requestFocusToClickedMenu() {
        if (clickedMenu < menuButtons.size()) {
            menuButtons.get(clickedMenu).setFocusable(true);
            menuButtons.get(clickedMenu).requestFocus();
        }
    }

    /** Home plays nothing itself: 0, never the playing state 1. */
    public int getPlayerCurrentState() {
        return 0;
    }

    /** Reloads the menu page when it shows sections (after a recording or plan change). */
    public void updateSectionData() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        if (fragment instanceof SectionFragment) {
            ((SectionFragment) fragment).reloadData();
        }
    }

    /** Shows or hides the menu and the menu page, which sit under main_browse_fragment. */
    public void showHideHomeView(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        menuView.setVisibility(visibility);
        findViewById(R.id.main_home_browse_fragment).setVisibility(visibility);
    }

    /** The analytics page name of a screen or menu code, e.g. "search" gives "Search_Page". */
    public String getPageEventName(String code) {
        if (code == null || code.trim().isEmpty()) {
            return "";
        }
        String name = code.trim();
        return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1) + "_Page";
    }

    /** The guide had nothing to show or failed: focus goes back to the menu. */
    @Override
    public void onFragmentCallBack() {
        enableFocusAllItem();
    }

    @Override
    public void reloadTvGuide() {
        for (int i = 0; i < menuList.size(); i++) {
            if ("guide".equals(menuList.get(i).getCode())) {
                openMenu(i);
            }
        }
    }

    /**
     * 116: back from the player, which names a menu item when the user left through its menu.
     * 118: back from the packages screen with a plan change, so the page reloads.
     * 111: a payment from sign-up completed, so its success screen shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.REQUEST_CODE_PLAYER_ACTIVITY) {
            if (data != null && "player_menu".equals(data.getStringExtra(Constants.SOURCE_COMING))) {
                openMenu(data.getIntExtra(Constants.ITEM, clickedMenu));
            }
        } else if (requestCode == Constants.REQUEST_CODE_MAIN) {
            updateSectionData();
        } else if (requestCode == Constants.REQUEST_CODE_SIGN_UP && data != null) {
            NavigationUtils.navigateToPaymentSuccessFragment(this, data.getExtras());
        }
    }

    /**
     * Back closes what is over the home view first; on the home view itself it leaves. The page
     * now in front is told through its onResume, as the helper activity does.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment over = fragmentManager.findFragmentById(R.id.main_browse_fragment);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else if (over != null) {
            fragmentManager.beginTransaction().remove(over).commitNow();
        } else {
            super.onBackPressed();
            return;
        }
        Fragment front = fragmentManager.findFragmentById(R.id.main_browse_fragment);
        if (front == null) {
            showHideHomeView(true);
            front = fragmentManager.findFragmentById(R.id.main_home_browse_fragment);
        }
        if (front != null) {
            front.onResume();
        }
    }
}
