/*
 * Feeds an ExpandableListView with one group per header string in listDataHeader and, as that
 * group's children, the Chapter list that listDataChild maps the header to. Every child count and
 * lookup first takes the header at a group position and then looks it up in the map, so the two
 * must agree. A header with no map entry makes getChildrenCount and getChild throw
 * NullPointerException. Group and child rows are inflated only when the list hands in no recycled
 * view, and their text is set again on every call.
 */
package com.sollenia.hcvermaphysicssolutionspart2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollenia.hcvermaphysicssolutionspart2.model.Chapter;

import java.util.HashMap;
import java.util.List;

/*
    Chapter headers as groups, each with its solution files as children
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataHeader;
    /**
     * Keyed by the header strings themselves, so two equal headers would share one child list.
     */
    private HashMap<String, List<Chapter>> listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<Chapter>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child ids are plain positions, so an id names whatever item sits there once the
     * lists change; false tells the list not to rely on them.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's parameters without
            // adding the row, since the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lblListHeader)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        // The cast holds because each child is an element of a List<Chapter> from the map.
        Chapter chapter = (Chapter) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.lblListItem)).setText(chapter.getFileDisplayName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for taps on them to reach the list's click handling, which
        // is how a solution file gets opened.
        return true;
    }
}
