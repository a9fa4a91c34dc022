/*
 * Feeds an ExpandableListView whose group titles come from a fixed table of eight labels. Each
 * group's children come from the matching inner list given to the constructor. Group and child
 * counts follow those lists, while titles are looked up by position in the fixed table. Group rows
 * reuse recycled views through a holder stored as the view's tag and show an up or down arrow by
 * expansion state; child rows are inflated fresh on every call.
 */
package com.soldetix.grand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2088636909.era.R;

import java.util.List;

public class RuleExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position, so the outer list given to the constructor may hold at most eight
	 * groups.
	 */
	private String[] groupNames = { "美原油", "美黄金", "恒指", "小恒指", "美白银", "欧元",
			"德指", "小纳指" };
	private List<List<String>> childItems = null;
	private LayoutInflater inflater = null;
	private Context context ;

	public RuleExpandableAdapter(Context context, List<List<String>> childTexts) {
		super();
		this.context = context ;
		this.childItems = childTexts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 获取指定位置处的子元素名称
	 */
	public String getChildName(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildName(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The ids are plain positions, which fits hasStableIds returning false.
		return childPosition;
	}

	/**
	 * 获取显示指定组的子元素视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 声明子数据类
		ChildViewHolder childHolder;
		// convertView is not reused, so each time a child is shown a new layout is inflated.
		View v = inflater.inflate(R.layout.group_child_item, null);
		childHolder = new ChildViewHolder();
		childHolder.nameText = (TextView) v.findViewById(R.id.tv_rule_name);
		final String childName = getChildName(groupPosition, childPosition);
		childHolder.nameText.setText(childName);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's list of child names, not its display title.
		return childItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return childItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 声明组数据类
		GroupViewHolder holder = null;
		// Storing the holder as the view's tag lets a recycled group row skip the findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item, null);
			holder = new GroupViewHolder();
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder.groupNameText = (TextView) convertView
					.findViewById(R.id.tv_groupname);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The arrow points up when the group is expanded and down when it is collapsed.
		if (isExpanded) {
			holder.arrowIcon.setImageResource(R.mipmap.a_icon_top);
		} else {
			holder.arrowIcon.setImageResource(R.mipmap.a_icon_bottom);
		}

		holder.groupNameText.setText(groupNames[groupPosition]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	static class GroupViewHolder {
		ImageView arrowIcon ;
		TextView groupNameText;
	}

	static class ChildViewHolder {
		TextView nameText;
	}

}
