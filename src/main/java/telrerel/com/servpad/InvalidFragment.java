/*
 * Shows a two-column table of line manager records, rebuilt from the local database each time the
 * view is created. onCreateView inflates the layout and keeps the table, then refreshData reads
 * every record through DbUtil and adds a row for each matching one.
 */
package telrerel.com.servpad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.util.DbUtil;

/**
 * Lists the paused line manager records (status "2"): line name and pause reason.
 */
public class InvalidFragment extends Fragment {

    private TableLayout tbInvalid;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invalid, container, false);
        tbInvalid = (TableLayout) v.findViewById(R.id.tbInvalid);
        refreshData();
        return v;
    }

    private void refreshData() {
        // Clears old rows first so a repeated refresh does not duplicate them.
        tbInvalid.removeAllViews();
        int ftColor = ContextCompat.getColor(getActivity(), R.color.bootstrap_brand_warning);
        List<LineMgrModel> lmmData = DbUtil.findAllLineMgr();
        for (LineMgrModel item : lmmData) {
            if (!item.lineStatus.equals("2")) {
                continue;
            }
            TableRow row = new TableRow(getActivity());
            row.setPadding(8, 8, 8, 8);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Zero width with weight 1 makes the two columns share the row width equally; the same
            // params object is used for both cells.
            TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);

            TextView tvLine = new TextView(getActivity());
            LineModel lm = DbUtil.findLineModel(item.lineId);
            // When no line record matches, the raw line id is shown instead of a name.
            tvLine.setText(lm != null ? lm.lineName : item.lineId);
            tvLine.setTextColor(ftColor);
            tvLine.setLayoutParams(param);
            row.addView(tvLine);

            TextView tvReason = new TextView(getActivity());
            tvReason.setText(item.invalidText);
            tvReason.setTextColor(ftColor);
            tvReason.setLayoutParams(param);
            row.addView(tvReason);

            // Adding at the current child count appends rows in the order DbUtil returned them.
            tbInvalid.addView(row, tbInvalid.getChildCount());
        }
    }
}
