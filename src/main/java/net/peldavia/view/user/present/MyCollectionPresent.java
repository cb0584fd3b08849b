/*
 * Runs a list screen that shows either saved collections or the visit history, chosen by intent
 * extras. handleIntent must run before loadingData, which reads those flags to fill the shared
 * list and builds a fresh CollectionAdapter over it. The toolbar toggle, the bottom delete and the
 * item click then all work on that same list and adapter. The toolbar button flips an edit mode
 * with checkboxes and a delete bar, and tapping an item opens a map screen picked by the item's
 * type.
 */
package net.peldavia.view.user.present;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;
import net.peldavia.view.user.CollectionAdapter;
import net.peldavia.view.user.model.MyCollectionModel;

public class MyCollectionPresent extends BasePresent {

    private MyCollectionView myCollectionView;
    private MyCollectionModel myCollectionModel;

    private String currentBuildingUuid;
    /**
     * Start type taken from the intent, -1 when the extra is absent. It is passed to the adapter
     * and returned by isStart().
     */
    private int isStart;
    /**
     * Collection filter: -1 and 0 are passed straight to getCollections, and 1 also keeps only
     * entries in currentBuildingUuid's building. Any other value loads nothing, and footprint mode
     * ignores it.
     */
    private int inside;
    private boolean isFootprint;
    /**
     * True means the next toolbar tap enters edit mode. loadingData resets it to true, and each
     * tap flips it.
     */
    private boolean clickShow;

    /**
     * Backing list shared with the adapter. The adapter's checked-map keys are positions in this
     * list, and deletions remove items from it in place.
     */
    private List<Collection> list;
    private CollectionAdapter adapter;

    public static final String INTENT_BUILDING_UUID = "buildingUuid";
    public static final String INTENT_START_TYPE = "isStart";
    public static final String INTENT_INSIDE = "inside";
    public static final String INTENT_FOOTPRINT = "footprint";


    public MyCollectionPresent(MyCollectionView myCollectionActivity) {
        super(myCollectionActivity);
        this.myCollectionView = myCollectionActivity;
        this.myCollectionModel = new MyCollectionModel(mContext);
    }

    public interface MyCollectionView extends BaseView {

        void startActivityWithAnim(Intent intent);

        void setToolBarRightText(int resourceId);

        void setToolBarRightText(String str);

        void setSideslipCan(boolean b);

        void setSideslipClickable(boolean b);

        void setSideslipAdapter(CollectionAdapter adapter);

        void setPlaceResult(int result, Intent intent);

        void setTitleText(String str);

        void setNoDataText(String msg);

        void setBottomDelVisibility(int visibility);

        void finish();

        void setEmptyViewVisibility(int visibility);

        void setToolBarRightVisibility(int visibility);
    }

    @Override
    public void handleIntent(Intent intent) {
        currentBuildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
        // Missing int extras fall back to -1, which loadingData treats as the unfiltered
        // collection query.
        isStart = intent.getIntExtra(INTENT_START_TYPE, -1);
        inside = intent.getIntExtra(INTENT_INSIDE, -1);
        isFootprint = intent.getBooleanExtra(INTENT_FOOTPRINT, false);
    }

    public void initTitle() {
        if (isFootprint) {
            myCollectionView.setNoDataText(mContext.getResources().getString(R.string.no_foot));
            myCollectionView.setTitleText(mContext.getResources().getString(R.string.my_foot));
        } else {
            myCollectionView.setNoDataText(mContext.getResources().getString(R.string.no_collection));
            myCollectionView.setTitleText(mContext.getResources().getString(R.string.my_collection));
        }
    }

    public int isStart() {
        return isStart;
    }

    public void onClickToolBarRight() {
        // Entering edit mode shows the checkboxes and delete bar, hides each row's right-hand
        // layout, disables swiping, and relabels the button "complete".
        if (clickShow) {
            adapter.setCheckBoxVisible(View.VISIBLE);
            adapter.setRightLayoutVisible(View.GONE);
            myCollectionView.setBottomDelVisibility(View.VISIBLE);
            myCollectionView.setSideslipCan(false);
            myCollectionView.setSideslipClickable(false);
            myCollectionView.setToolBarRightText(R.string.complete);
        } else {
            // When leaving edit mode after everything was deleted, the empty view is shown and the
            // toolbar button hidden instead of being relabelled "edit". The checkboxes and delete
            // bar are hidden in both cases.
            if (list.size() == 0) {
                myCollectionView.setEmptyViewVisibility(View.VISIBLE);
                myCollectionView.setToolBarRightVisibility(View.GONE);
            } else {
                myCollectionView.setToolBarRightText(R.string.edit);
                myCollectionView.setSideslipCan(true);
                myCollectionView.setSideslipClickable(true);
                adapter.setRightLayoutVisible(View.VISIBLE);
                adapter.clearChecked();
            }
            adapter.setCheckBoxVisible(View.GONE);
            myCollectionView.setBottomDelVisibility(View.GONE);
        }
        // The flag flips after either branch, and the adapter is refreshed once so all visibility
        // changes take effect together.
        clickShow = !clickShow;
        adapter.notifyDataSetChanged();
    }

    public void onClickBack() {
        myCollectionView.finish();
    }

    public void onClickBottomDel() {
        // Keys are adapter positions mapped to their checked state; positions mapped to false are
        // skipped.
        Map<Integer, Boolean> map = adapter.getAllIsChecked();
        Set<Integer> set = map.keySet();
        // Items are gathered first and removed after the loop, because removing by index inside
        // the loop would shift every later position. For example, deleting positions 1 and 2 one
        // by one would remove the original items 1 and 3.
        List<Collection> listDel = new ArrayList<>();
        for (Integer x : set) {
            if (map.get(x)) {
                if (isFootprint) {
                    listDel.add(list.get(x));
                    // In footprint mode the list was filled from getHistoryList, so each entry is
                    // cast to History for the history delete.
                    myCollectionModel.deleteHistory((History) list.get(x));
                } else {
                    listDel.add(list.get(x));
                    myCollectionModel.deleteCollection(list.get(x));
                }
            }
        }
        list.removeAll(listDel);
        adapter.notifyDataSetChanged();
        // Empties the map returned by the adapter, whose positions no longer match the shortened
        // list.
        map.clear();
    }

    public void onClickSideslipItem(final int position) {
        Collection collection = list.get(position);
        Intent intent = null;
        // Types 0 and 1 open InMapActivity by building, with 1 also passing the unit and floor.
        // Type 2 opens HospitalMapActivity for a block, and 3 adds the shape, floor plan and
        // building. Any other type leaves the intent null.
        int type = collection.getType();
        if (1 == type || type == 0) {
            intent = new Intent(mContext, InMapActivity.class);
            intent.putExtra("buildingName", collection.getBuildingName());
            intent.putExtra("buildingUuid", collection.getBuildingUuid());
            intent.putExtra("cityUuid", collection.getCityUuid());
            if (1 == type) {
                intent.putExtra("unitUuid", collection.getUuid());
                intent.putExtra("floorUuid", collection.getFloorUuid());
            }
        } else if (2 == type) {
            intent = new Intent(mContext, HospitalMapActivity.class);
            // Besides the extras, the static Position.CURRENT_BLOCK is set from this collection
            // before the activity starts.
            Position.CURRENT_BLOCK = myCollectionModel.getBlockFromCollection(collection);
            intent.putExtra("blockUuid", collection.getBlockUuid());
            intent.putExtra("blockName", collection.getBlockName());
        } else if (3 == type) {
            intent = new Intent(mContext, HospitalMapActivity.class);
            Position.CURRENT_BLOCK = myCollectionModel.getBlockFromCollection(collection);
            intent.putExtra("blockUuid", collection.getBlockUuid());
            intent.putExtra("blockName", collection.getBlockName());
            intent.putExtra("shapeUuid", collection.getUuid());
            intent.putExtra("floorPlanUuid", collection.getFloorUuid());
            intent.putExtra("buildingUuid", collection.getBuildingUuid());
        }

        myCollectionView.startActivityWithAnim(intent);
    }

    @Override
    public void loadingData() {
        // Reset so the first toolbar tap after a load always enters edit mode.
        clickShow = true;
        // A new list on every load means the adapter built below wraps this list, and the previous
        // adapter is replaced on the view.
        list = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        if (isFootprint) {
            collections.addAll(myCollectionModel.getHistoryList());
        } else {
            if (inside == -1) {
                collections.addAll(myCollectionModel.getCollections(-1));
            } else if (inside == 1) {
                List<Collection> temp = myCollectionModel.getCollections(1);
                // Only inside == 1 narrows by building: isInSameBuilding filters the type-1 query
                // against currentBuildingUuid.
                collections.addAll(myCollectionModel.isInSameBuilding(temp, currentBuildingUuid));
            } else if (inside == 0) {
                collections.addAll(myCollectionModel.getCollections(0));
            }
        }
        list.addAll(collections);
        adapter = new CollectionAdapter(mContext, list, isStart, isFootprint, this);
        myCollectionView.setSideslipAdapter(adapter);
        // An empty result shows the empty view and hides the edit button, so edit mode cannot be
        // entered with nothing to edit.
        if (collections.size() == 0) {
            myCollectionView.setEmptyViewVisibility(View.VISIBLE);
            myCollectionView.setToolBarRightVisibility(View.GONE);
        }
    }

    public MyCollectionView getMyCollectionView() {
        return myCollectionView;
    }

    public CollectionAdapter getCollectionAdapter() {
        return adapter;
    }
}
