package cn.fq100.lejiao.h5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;

import java.util.List;
import java.util.Map;

/**
 * Cells of the sign-in calendar. Each map holds "day" (day of month), and "isCurrMonth" and
 * "isSignin" set to "1" when true; a missing key counts as "0".
 */
public class SigninAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public SigninAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.signin_item, null);

        Map<String, String> map = list.get(position);
        TextView tvDay = (TextView) view.findViewById(R.id.signin_item_tv_day);
        tvDay.setText(map.get("day"));

        boolean isCurrMonth = "1".equals(map.get("isCurrMonth"));
        boolean isSignin = "1".equals(map.get("isSignin"));

        // Every property is set on each bind, since rows are recycled.
        if (isSignin) {
            // A signed day: white text on orange.
            tvDay.setBackgroundResource(R.color.colorOrange);
            tvDay.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            tvDay.setBackgroundResource(R.color.colorWhite);
            // Days of the previous or next month are greyed.
            tvDay.setTextColor(context.getResources().getColor(isCurrMonth ? R.color.colorBlack333 : R.color.colorGrey));
        }
        return view;
    }
}
