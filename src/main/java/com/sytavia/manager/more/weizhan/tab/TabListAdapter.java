/*
 * Draws each tab as a single TextView row, colouring the row at index as selected.
 * CompanyTrendsActivity changes index when a row is tapped.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.weizhan.TabEntity;

import java.util.List;

public class TabListAdapter extends BaseAdapter {
    private List<TabEntity> list;
    private Context con;
    /**
     * Position of the highlighted row; rows redraw from it when recycled.
     */
    public int index = 0;//被选中的标签
    public TabListAdapter(Context con,List<TabEntity> list,int sIndex) {
        this.con=con;
        this.list=list;
        this.index=sIndex;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position, not the TabEntity.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // The root of company_tab_list must be a TextView, since convertView is cast to one.
            convertView=LayoutInflater.from(con).inflate(R.layout.company_tab_list,null);
        }
        TextView tx =(TextView)convertView;
        tx.setTextColor(Color.WHITE);
        tx.setBackgroundColor(Color.parseColor("#5f5f5f"));
        if(index==position){//选中
            tx.setTextColor(con.getResources().getColor(R.color.wz_tab_select));
            tx.setBackgroundColor(Color.parseColor("#7a7a7a"));
        }else{
            tx.setTextColor(Color.WHITE);
            tx.setBackgroundColor(Color.parseColor("#5f5f5f"));
        }
        tx.setText(list.get(position).getName());
        tx.setTag(list.get(position).getId());
        // The id equals the position, which lets CompanyTrendsActivity find and un-highlight the
        // previous row.
        tx.setId(position);
        return convertView;
    }
}
