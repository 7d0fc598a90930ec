/*
 * Shows one flight trail's parameters as a four-column grid, along with labels for the leg and the
 * UAV name. onCreateView inflates the layout, and onActivityCreated calls initViews to build the
 * list and adapter from ParamListViewModel. bindTrail later swaps in a new TrailInfo. It relies on
 * initViews having run first, because it uses the lateinit list and adapter.
 */
package app.task.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.flight.UavParameter
import com.galronix.gs.online.lib.repository.bean.TrailInfo

class FlightParamFragment : Fragment() {

    companion object {
        fun newInstance(): FlightParamFragment {
            return FlightParamFragment()
        }
    }

    private lateinit var mParamenterList: ArrayList<UavParameter>  //uav 参数数据列表
    private lateinit var mParamenterAdapter: UavParamAdapter //uav参数列表Adapter
    /**
     * Starts as an empty TrailInfo, so the first grid built by initViews shows the view model's
     * defaults until bindTrail is called.
     */
    private var trailInfo: TrailInfo = TrailInfo()
    val viewModel by viewModels<ParamListViewModel>()


    fun bindTrail(trailInfo: TrailInfo) {
        this.trailInfo = trailInfo
        // Refills the same list object that initViews handed to the adapter instead of assigning a
        // new one, so notifyDataSetChanged sees the new rows.
        mParamenterList.clear()
        mParamenterList.addAll(viewModel.buildParams(trailInfo))
        mParamenterAdapter.notifyDataSetChanged()
        val tvLegName = requireView().findViewById<TextView>(R.id.tvLegName)
        tvLegName.text = String.format(getString(R.string.leg_range), trailInfo.legNum)
        val tvUavName = requireView().findViewById<TextView>(R.id.tvUavName)
        tvUavName.text = String.format(getString(R.string.uav_name), trailInfo.uavName)
    }


    fun initViews() {
        //无人机参数列表
        val rvParameter = requireView().findViewById<RecyclerView>(R.id.rvParameter)
        // Four columns match the four entries that buildParams returns, so the grid fills exactly
        // one row.
        rvParameter.layoutManager = GridLayoutManager(activity, 4)
        mParamenterList = viewModel.buildParams(trailInfo)
        mParamenterAdapter = UavParamAdapter(rvParameter, mParamenterList, R.layout.item_flight_param)
        rvParameter.adapter = mParamenterAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flight_param, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
