/*
 * Shows the activity's menuGroups as a grid of choice cards in a panel whose height is measured
 * from those cards. The adapter is bound to the activity's own list, so updateGridHeight must run
 * after that list holds the groups to show. Tapping a card replaces any trailing CHOICES card with
 * an OTHERS card for that group, sends the group's first item value as text, removes this fragment
 * and clears menuGroups. The close button only removes the fragment and resets cardsShown.
 */
package app.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.chat.action.RemoveChoicesMessage;
import app.chat.adapter.LostCardsAdapter;
import app.chat.reply.TextSender;
import app.model.Card;
import app.resources.AnimRes;
import app.resources.IdResources;
import app.resources.LayoutRes;

import com.labiba.bot.Activities.ChatBotMainActivity;

public class CardsFragment extends Fragment {
    ImageView closeButton;
    public GridView cardsGrid;
    public LostCardsAdapter cardsAdapter;
    RelativeLayout mainLayout;
    /**
     * Size 0 with mode 0 is an UNSPECIFIED spec, so each item reports the height it wants, with no
     * limit from the grid.
     */
    private static final int unspecifiedMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);

    public CardsFragment() {
    }

    /**
     * Sums the measured heights of the first itemsCount item views, with the last one multiplied
     * by dividers. For example, one 100 px card gives 200 and two give 200. With three or more,
     * dividers stays 0 and the last card adds nothing, so three give 200. Zero items give 0.
     */
    public static int measureCardsHeight(LostCardsAdapter listAdapter,
                                         GridView gridview, int itemsCount) {
        int totalHeight = 0;
        int dividers=0;
        switch (itemsCount){
            case 1:
                dividers = 2;
                break;
            case 2:
                dividers =1;
                break;
        }

        for (int i = 0; i < itemsCount; i++) {
            // A null convertView makes the adapter build a fresh view for each position, so
            // measuring does not touch the grid's own views.
            View v = listAdapter.getView(i, null, gridview);
            v.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
            int height = v.getMeasuredHeight();

            if (i == itemsCount - 1) {
                height *= dividers;
            }

            totalHeight += height;
        }
        return totalHeight;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void updateGridHeight() {
        // The item count comes from the activity list and not from the adapter, which relies on
        // both sharing that list.
        int numItems = ((ChatBotMainActivity) getContext()).menuGroups.size();

        int height = measureCardsHeight(cardsAdapter,cardsGrid,numItems);

        mainLayout.requestLayout();
        // The panel is the measured card height plus 40 px.
        mainLayout.getLayoutParams().height = height + 40;
    }

    public void scrollToBottom() {
        // On an empty grid the target position is -1.
        cardsGrid.smoothScrollToPosition(cardsGrid.getCount() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.fragment_cards, container, false);
        cardsGrid = (GridView) root.findViewById(IdResources.cards_gridview);
        closeButton = root.findViewById(IdResources.cards_close_fragment);
        mainLayout = root.findViewById(IdResources.cards_main_layout);

        // The adapter shares the activity's menuGroups list, not a copy. Clearing that list later
        // also empties the grid's data.
        cardsAdapter = new LostCardsAdapter(getContext());
        // The cast assumes the host is ChatBotMainActivity, as every handler below does.
        if (getContext() != null) {
            cardsAdapter.cards = ((ChatBotMainActivity) getContext()).menuGroups;
            cardsAdapter.notifyDataSetChanged();
        }
        cardsGrid.setAdapter(cardsAdapter);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the panel with the same slide animations that a card tap uses, then
                // marks it as not shown in the activity.
                if (getActivity() != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                    transaction.remove(CardsFragment.this);
                    transaction.commit();
                }
                if (getContext() != null)
                    ((ChatBotMainActivity) getContext()).cardsShown = false;
            }
        });

        cardsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trailing CHOICES card is dropped first, so the OTHERS card appended next is
                // last and notifyItemInserted at size - 1 points at it.
                new RemoveChoicesMessage(((ChatBotMainActivity) getContext()).chatAdapter);
                ((ChatBotMainActivity) getActivity()).chatAdapter.messages.add(new Card("OTHERS", ((ChatBotMainActivity) getContext()).menuGroups.get(position).getLabel(), ((ChatBotMainActivity) getContext()).menuGroups.get(position).getImageUrl()));
                ((ChatBotMainActivity) getActivity()).chatAdapter.notifyItemInserted(((ChatBotMainActivity) getActivity()).chatAdapter.messages.size() - 1);
                ((ChatBotMainActivity) getActivity()).chatRecycler.invalidateItemDecorations();
                ((ChatBotMainActivity) getActivity()).chatRecycler.smoothScrollToPosition(((ChatBotMainActivity) getActivity()).chatAdapter.messages.size() - 1);
                // The tapped group's first item is a MenuOption; its value is the payload sent as
                // text.
                String msgPayload = ((ChatBotMainActivity) getContext()).menuGroups.get(position).getItems().get(0).getValue();
                // The payload is sent before the removal and before menuGroups is cleared, while
                // this position is still valid in the list.
                new TextSender(getContext(), msgPayload);

                // Unlike the close button, this path does not reset cardsShown.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                transaction.remove(CardsFragment.this);
                transaction.commit();
                ((ChatBotMainActivity) getContext()).menuGroups.clear();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the panel resumes while attached.
        if(getActivity()!=null)
            hideKeyboard(getActivity());
    }
}
