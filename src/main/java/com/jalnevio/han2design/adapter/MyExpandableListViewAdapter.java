/*
 * Shows question titles as the groups of an ExpandableListView and their answers as children,
 * pairing groups.get(i) with children.get(i), so children needs a list at every group index. Group
 * and child rows reuse convertView and keep their looked-up views in a holder stored as the view's
 * tag. The group arrow flips between up and down with the expanded state.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jalnevio.han2design.R;

import java.util.List;

/**
 * 常见问题的可展开列表: group i is a title (with an up/down arrow), its children are the answers
 * in children.get(i).
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<String> groups;
    private List<List<String>> children;

    public MyExpandableListViewAdapter(Context context, List<String> groups, List<List<String>> children) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups (each group's first child is
        // 0), and hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row brings them
        // back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_group, parent, false);
            holder = new GroupHolder();
            holder.txt = convertView.findViewById(R.id.question_group_txt);
            holder.img = convertView.findViewById(R.id.question_group_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.txt.setText(groups.get(groupPosition));
        // Set on every bind, because a recycled row may still show the arrow of another group.
        holder.img.setImageResource(isExpanded ? R.mipmap.texticonup : R.mipmap.texticondown);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_child, parent, false);
            holder = new ItemHolder();
            holder.txt = convertView.findViewById(R.id.question_child_txt);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.txt.setText(children.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list delivers clicks on answer rows.
        return true;
    }
}
