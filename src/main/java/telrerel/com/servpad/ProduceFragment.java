/*
 * Lists every line-manager record as a table row showing move-in time, line name, work id and op
 * with process name. It ends with either a move-out button or a pause label. refreshData rebuilds
 * the whole table from the database, and update lets the host trigger it again. Unlike the line
 * manager screen, records are not grouped by line. A button's tag is its index in lmmData; a click
 * disables the button and passes that record to MainActivity.doMoveOut.
 */
package telrerel.com.servpad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;

import java.util.ArrayList;
import java.util.List;

import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.util.DbUtil;

public class ProduceFragment extends Fragment {

    private MainActivity mainActivity;

    private TableLayout tbProduce;

    private ImageView[] dots;
    private int currentPagePos = 0;


    /**
     * Filled by refreshData; button tags index into this list, so it must match the rows on
     * screen.
     */
    List<LineMgrModel> lmmData = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_produce, container, false);

        tbProduce = (TableLayout) v.findViewById(R.id.tbProduce);

        init();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // mainActivity stays null when the host is not a MainActivity; moveoutClick calls it.
            mainActivity = (MainActivity) activity;
        } catch (ClassCastException ce) {

        }
    }

    private void init() {

        refreshData();
    }

    private void refreshData() {
        // tbProduce is set only in onCreateView, so an earlier update() does nothing.
        if (tbProduce != null) {
            lmmData = DbUtil.findAllLineMgr();
            // All old rows are removed first, so repeated refreshes don't stack duplicates.
            tbProduce.removeAllViews();
            for (int i = 0; i < lmmData.size(); i++) {
                LineMgrModel item = lmmData.get(i);
                WorkOpModel WorkOpItem = DbUtil.findWorkOp(item.Work_id, item.Op);

                TableRow row = new TableRow(getActivity());
                int ftColor = ContextCompat.getColor(getActivity(), R.color.bootstrap_brand_success);
                if (!item.lineStatus.equals("1")) {
                    ftColor = ContextCompat.getColor(getActivity(), R.color.bootstrap_brand_warning);
                }

                row.setPadding(8, 8, 8, 8);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);
                row.setGravity(Gravity.CENTER_VERTICAL);

                // One param is shared by all cells: zero width with weight 1 gives equal columns
                // 43 dp tall. For example, at densityDpi 320 that is 43 × 2 = 86 px.
                TableRow.LayoutParams param = new TableRow.LayoutParams(0, (int) convertDpToPixel(43, getActivity()), 1f);

                // time
                TextView tvTime = new TextView(getActivity());
                tvTime.setText(item.moveIn);
                tvTime.setTextColor(ftColor);
                // An opaque white background is set on every text cell.
                tvTime.setBackgroundColor(0xffffffff);
                tvTime.setLayoutParams(param);
                tvTime.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                row.addView(tvTime);

                // line id
                TextView tvLineId = new TextView(getActivity());
                LineModel lm = DbUtil.findLineModel(item.lineId);
                if (lm != null) {
                    tvLineId.setText(lm.lineName);
                }
                tvLineId.setTextColor(ftColor);
                tvLineId.setBackgroundColor(0xffffffff);
                tvLineId.setLayoutParams(param);
                tvLineId.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                row.addView(tvLineId);

                // work id
                TextView tvWorkId = new TextView(getActivity());
                tvWorkId.setTextColor(ftColor);
                tvWorkId.setBackgroundColor(0xffffffff);
                tvWorkId.setText(item.Work_id);
                tvWorkId.setLayoutParams(param);
                tvWorkId.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                row.addView(tvWorkId);

                // Process, Op
                TextView tvOp = new TextView(getActivity());
                tvOp.setTextColor(ftColor);
                tvOp.setBackgroundColor(0xffffffff);
                // Shows the op, a comma, then the process name from the matching work-op record.
                tvOp.setText(item.Op + "," + WorkOpItem.processName);
                tvOp.setLayoutParams(param);
                tvOp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                row.addView(tvOp);

                BootstrapButton bMoveout = new BootstrapButton(getActivity());
                bMoveout.setText(getString(R.string.action_outbound));
                bMoveout.setLayoutParams(param);
                bMoveout.setOnClickListener(moveoutClick);
                bMoveout.setRounded(true);
                bMoveout.setShowOutline(false);
                bMoveout.setBootstrapSize(DefaultBootstrapSize.XL);
                bMoveout.setPadding(16, 8, 8, 16);
                bMoveout.setTag(i);

                TextView pauseStatus = new TextView(getActivity());
                pauseStatus.setTextColor(ftColor);
                pauseStatus.setBackgroundColor(0xffffffff);
                pauseStatus.setText(getString(R.string.label_pause));
                pauseStatus.setLayoutParams(param);
                pauseStatus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


                // A running line gets an outlined info button; any other status gets the warning
                // brand.
                if (item.lineStatus.equals("1")) {
                    bMoveout.setBootstrapBrand(DefaultBootstrapBrand.INFO);
                    bMoveout.setShowOutline(true);
                } else {
                    bMoveout.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
                }

                // Only running lines get the move-out button; paused lines show the pause label in
                // that column instead.
                if (item.lineStatus.equals("1")) {
                    bMoveout.setVisibility(View.VISIBLE);
                    row.addView(bMoveout);
                } else {
                    bMoveout.setVisibility(View.INVISIBLE);
                    row.addView(pauseStatus);
                }
                // add new row into table
                tbProduce.addView(row, tbProduce.getChildCount());
            }
        }
    }

    public void update() {
        refreshData();
    }

    View.OnClickListener moveoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button is disabled at once, so repeated taps can't start a second move-out. A
            // refresh rebuilds the rows with new, enabled buttons.
            view.setEnabled(false);
            int pos = (Integer) view.getTag();
            LineMgrModel lmm = lmmData.get(pos);
            // do move out
            mainActivity.doMoveOut(lmm);
        }
    };

    /**
     * Converts dp to pixels as dp × densityDpi / 160. For example, 43 dp at 480 dpi gives 129 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }
}
