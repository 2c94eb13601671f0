/*
 * Shows a horizontal row of menu buttons on the player screen, one button per menu entry fetched
 * from the SDK's application manager. The view is inflated in onCreateView and filled in
 * onActivityCreated through initFragment, which loads menuList and then attaches MenuAdapter.
 * onStart schedules a focus request on the row 200 ms later. A click passes the item's position to
 * the host PlayerActivity's stopPlayer, and D-pad up on any button asks the activity to hide this
 * fragment, so the host must be a PlayerActivity.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

    /**
     * The adapter reads this field on every bind and count instead of keeping its own copy, so it
     * must hold the SDK list before the adapter is first queried.
     */
    private List<Menu> menuList = new ArrayList<>();
    /**
     * Cast to PlayerActivity in the click and key handlers.
     */
    private FragmentActivity mActivity;
    private IRecyclerView menuView;
    /**
     * Root view kept from onCreateView so that onActivityCreated can hand it to initFragment.
     */
    private View view;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Handler on the main looper defers the focus request by 200 ms; the lambda reads
        // menuView, which initFragment has already set by this point.
        new Handler().postDelayed(() -> menuView.requestFocus(), 200);
    }

    private void initFragment(View view) {
        // The list is fetched synchronously from the SDK singleton each time the view is built.
        menuList = OttSDK.getInstance().getApplicationManager().getMenuList();

        menuView = view.findViewById(R.id.menuView);
        menuView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        menuView.setHasFixedSize(true);
        menuView.setScaleType(0);
        menuView.setScrollStrategy(11);
        // Only the click callback acts; selection and focus callbacks are left empty.
        menuView.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int oldPosition) {
            }

            // The position is the adapter index, which equals the entry's index in menuList, and
            // it is sent with the label "player_menu".
            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {
                ((PlayerActivity) mActivity).stopPlayer(position, "player_menu");
            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

            }
        });
        MenuAdapter adapter = new MenuAdapter();
        menuView.setAdapter(adapter);
    }


    /**
     * Binds each Menu to a button whose text comes from the entry and whose left icon is chosen by
     * the entry's code.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        /**
         * Drawable ids for the left-hand icon, one for each recognised menu code.
         */
        private final int menu_icon_guide = R.drawable.menu_icon_guide;
        private final int menu_icon_vod = R.drawable.menu_icon_vod;
        private final int menu_icon_record = R.drawable.menu_icon_record;
        private final int menu_icon_search = R.drawable.menu_icon_search;
        private final int menu_icon_setting = R.drawable.menu_icon_setting;
        private final int menu_icon_home = R.drawable.menu_icon_home;
        private final int menu_icon_catchup = R.drawable.menu_icon_catchup;
        private final int menu_icon_favourite = R.drawable.menu_icon_favourite;


        /**
         * One listener is shared by every button. It reacts only to the ACTION_DOWN of D-pad up,
         * so the matching ACTION_UP does not hide twice. It returns false so the key still reaches
         * normal handling.
         */
        View.OnKeyListener keyListener = (view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((PlayerActivity) mActivity).hideMenuFragment();
                }
            }
            return false;
        };

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item itself.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_menu, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            Menu menu = menuList.get(position);
            String menuText = menu.getDescription();
            // The description is preferred; a null, empty or whitespace-only one such as "  "
            // falls back to the display text.
            if (menuText == null || menuText.trim().length() < 1)
                menuText = menu.getDisplayText();
            holder.menuButton.setText(menuText);
            holder.menuButton.setTag(menu.getCode());

            // A switch on a String throws NullPointerException if the code is null; a code
            // matching no case sets no drawable here.
            switch (menu.getCode()) {
                case "guide":
                    // The icon goes in the left slot; zeros leave top, right and bottom without a
                    // drawable.
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_guide, 0, 0, 0);
                    break;
                case "catchup":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_catchup, 0, 0, 0);
                    break;
                case "home":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_home, 0, 0, 0);
                    break;
                case "favourites":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_favourite, 0, 0, 0);
                    break;
                case "on_demand":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_vod, 0, 0, 0);
                    break;
                case "search":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_search, 0, 0, 0);
                    break;
                case "settings":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_setting, 0, 0, 0);
                    break;
                case "my_recordings":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_record, 0, 0, 0);
                    break;
            }
            // The listener is reattached on every bind, including for recycled holders.
            holder.menuButton.setOnKeyListener(keyListener);
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }


        class MenuViewHolder extends RecyclerView.ViewHolder {

            private AppCompatButton menuButton;

            MenuViewHolder(View itemView) {
                super(itemView);
                // The root of item_menu must itself be an AppCompatButton, or this cast throws
                // ClassCastException.
                menuButton = (AppCompatButton) itemView;
            }
        }
    }
}
