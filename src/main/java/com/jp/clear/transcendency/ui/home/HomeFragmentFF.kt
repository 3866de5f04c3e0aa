/*
 * Drives the home screen. initView fills the header with randomly generated rubbish and speed-up
 * figures, binds the battery percentage from BatteryViewModel, wires each tool tile to open its
 * activity through loadGGInter and then loadGGDialog, and sets up a paged games list. Tiles
 * started with request code 999 make onActivityResult redraw the score and size labels through
 * updateUI, while code 888 only reaches loadGGN. initData loads the first page through
 * getGamesList, and onLoadMore loads later pages after bumping from; from and dataList are the
 * state that the request and the adapter share.
 */
package com.jp.clear.transcendency.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jp.clear.transcendency.R
import com.jp.clear.transcendency.adapter.FFHomeGamesAdapter
import com.jp.clear.transcendency.api.FFRetrofitClient
import com.jp.clear.transcendency.api.JISU_URL
import com.jp.clear.transcendency.bean.BrainsBean
import com.jp.clear.transcendency.bean.FFBatteryChangeEvent
import com.jp.clear.transcendency.config.FFAC
import com.jp.clear.transcendency.ext.checkPermissions
import com.jp.clear.transcendency.ext.loadGGDialog
import com.jp.clear.transcendency.ext.loadGGInter
import com.jp.clear.transcendency.ext.permissionExternal
import com.jp.clear.transcendency.ui.base.FFBaseFragment
import com.jp.clear.transcendency.ui.mine.ProtectActivityFF
import com.jp.clear.transcendency.util.MmkvUtil
import com.jp.clear.transcendency.util.RxUtils
import com.jp.clear.transcendency.util.StatusBarUtil
import com.jp.clear.transcendency.util.ToastUtils
import com.jp.clear.transcendency.vm.BatteryViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.startActivityForResult

class HomeFragmentFF : FFBaseFragment() {
    var homeGamesAdapter: FFHomeGamesAdapter? = null
    private var gamesJob: Job? = null
    /**
     * Holds the last battery level received from the view model; it stays -1 until the first event
     * arrives.
     */
    private var percent = -1
    /**
     * One-based page number sent as pagenum. The value 1 means the first page, which replaces the
     * list instead of appending to it.
     */
    var from = 1
    var dataList: MutableList<BrainsBean>? = ArrayList()
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_home_all))
        FFAC.getInstance().rubbish_size = String.format(Locale.US, "%.2f",270+Random.nextDouble(160.0)).toDouble()
        // Gives a whole number from 35 to 59, because nextInt(25) returns 0 through 24.
        FFAC.getInstance().speedup_size = 35+Random.nextInt(25)
        MmkvUtil.set("speed_time",0L)
        //电池信息显示
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // The fragment is the lifecycle owner, so events arrive only while it is active, and each
        // one rewrites tv_percent.
        batteryViewModel.batteryChangeEventMutableLiveData.observe(this,
            object : Observer<FFBatteryChangeEvent> {
                override fun onChanged(t: FFBatteryChangeEvent) {
                    t.let {
                        percent = it.percent
                        requireView().findViewById<TextView>(R.id.tv_percent).text =
                            "$percent%"

                    }
                }

            })

        //立即清理
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_lijql),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        // Request code 999 makes onActivityResult call loadGGN and also updateUI,
                        // so the score and size labels refresh on return.
                        startActivityForResult<ClearOptActivityFF>(999)

                    }
                }
            }

        })
        //电池保护
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_main_warn),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadGGInter {
                    // Request code 888 only leads to loadGGN on return, so the score and size
                    // labels are not redrawn.
                    startActivityForResult<ProtectActivityFF>(888)

                }
            }

        })


        //垃圾清理
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_rubbish),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        // A size of zero or below shows a toast instead of opening the rubbish
                        // screen.
                        if(FFAC.getInstance().rubbish_size<=0.0){
                            ToastUtils.showLong("暂无垃圾可清理")
                        }else{
                            startActivityForResult<ClearRubbishActivityFF>(999)
                        }

                    }
                }
            }

        })

        //手机加速
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_speedup),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        // 600*1000 ms is 10 minutes. With speed_time zero, the difference is the
                        // whole epoch time, so the else branch runs.
                        if(System.currentTimeMillis()-MmkvUtil.getLong("speed_time")<=600*1000){
                            ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                        }else{
                            if(MmkvUtil.getLong("speed_time")>0){
                                FFAC.getInstance().speedup_size = 35+Random.nextInt(25)
                            }
                            startActivityForResult<PhoneSpeedActivityFF>(999)
                        }

                    }
                }
            }

        })

    //电池修复
    RxUtils.doubleClick(requireView().findViewById(R.id.rl_dcxf),object :RxUtils.OnEvent{
        override fun onEventClick() {
            requireActivity().loadGGInter {
                requireActivity().loadGGDialog {
                    startActivityForResult<BatteryOptActivityFF>(999)

                }
            }
        }

    })
    //深度清理
    RxUtils.doubleClick(requireView().findViewById(R.id.rl_sdql),object :RxUtils.OnEvent{
        override fun onEventClick() {
            // The spread operator passes the permissionExternal array as varargs, and the
            // loadGGInter chain runs only inside the granted callback.
            requireActivity().checkPermissions(*permissionExternal){
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        startActivityForResult<DeepClearActivityFF>(999)
                    }
                }
            }

        }

    })
    //图片找找
    RxUtils.doubleClick(requireView().findViewById(R.id.ll_tpzq),object :RxUtils.OnEvent{
        override fun onEventClick() {
            requireActivity().checkPermissions(*permissionExternal){
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        // file_type is 2 here and 3 in the short-video tile, so the same activity
                        // serves both entries.
                        startActivityForResult<VideoPhotoActivityFF>(888,"file_type" to 2)
                    }
                }
            }

        }

    })
    //短视频找找
    RxUtils.doubleClick(requireView().findViewById(R.id.ll_dspzq),object :RxUtils.OnEvent{
        override fun onEventClick() {
            requireActivity().checkPermissions(*permissionExternal){
                requireActivity().loadGGInter {
                    requireActivity().loadGGDialog {
                        startActivityForResult<VideoPhotoActivityFF>(888,"file_type" to 3)
                    }
                }
            }

        }

    })

    //微信找找
    RxUtils.doubleClick(requireView().findViewById(R.id.ll_wxzq),object :RxUtils.OnEvent{
        override fun onEventClick() {
            requireActivity().loadGGInter {
                requireActivity().loadGGDialog {
                    startActivityForResult<WeChatClearActivityFF>(888)
                }
            }
        }

    })

        val layoutmanager = object: LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                //重写不能滑动
                return false
            }
        }
        // This manager stops the RecyclerView's own vertical scrolling, so the list is moved only
        // by the surrounding refresh layout.
        requireView().findViewById<RecyclerView>(R.id.rcv_games).layoutManager = layoutmanager
        homeGamesAdapter = FFHomeGamesAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_games).adapter = homeGamesAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is bumped before the request and rolled back if it fails, so the
                // next load-more asks for the same page again.
                from++
                getGamesList()
            }
        })
        loadGGN()
        updateUI()
    }

    /**
     * Picks between the stored score and a new one. A new score falls in 65 to 79 and is saved, so
     * another call within the window shows the same number. It then writes the shared rubbish and
     * speed-up sizes into their labels, for example 312.46MB and 47%已占用.
     */
    private fun updateUI() {
        if(System.currentTimeMillis()-MmkvUtil.getLong("clear_opt_time")<=600*1000){
            // 10分钟内优化过，显示保存的分数
            requireView().findViewById<TextView>(R.id.tv_safe_score).text =
                MmkvUtil.getInt("clear_opt_score").toString()

        }else{
            // 否则重新生成分数并保存
            val score = 65+Random.nextInt(15)
            MmkvUtil.set("clear_opt_score",score)
            requireView().findViewById<TextView>(R.id.tv_safe_score).text =
                score.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_rubbish_size).text =
            "${FFAC.getInstance().rubbish_size}MB"
        requireView().findViewById<TextView>(R.id.tv_speedup).text =
            "${FFAC.getInstance().speedup_size}%已占用"

    }

    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_home
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes reach loadGGN, but only 999 also redraws the labels through updateUI.
        if(requestCode ==888||requestCode==999) {
            loadGGN()
        }
        if(requestCode==999){
            updateUI()
        }
    }
    /**
     * from is still 1 here, so this call replaces the list and closes the refresh spinner rather
     * than the load-more one.
     */
    override fun initData() {
        getGamesList()
    }

    private fun getGamesList() {
        // Each call launches a new coroutine on the main thread and overwrites gamesJob, so a
        // previous request is not cancelled; overlapping load-more calls can append pages out of
        // order.
        gamesJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val request = HashMap<String, Any>()
                request["appkey"] = "YOUR_APP_KEY"
                request["pagenum"] = from
                request["pagesize"] = 5
                val result = FFRetrofitClient(JISU_URL).service.getGamesList(
                    request
                )
                // The spinner is closed before the msg check, so it also stops when the response
                // is not ok.
                if (from == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                }

                if (result.msg != "ok") {
                    return@launch
                }
                // A short page, for example 3 items, disables load-more. A full page of 5 keeps it
                // enabled, so the next request may come back empty. A null list throws here and
                // falls into the catch block.
                if (result.result.list!!.size < 5) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.setEnableLoadMore(true)
                }
                // Page 1 makes the response list the new dataList. Later pages append to dataList
                // and hand the whole list back to the adapter.
                if (from == 1) {
                    dataList = result.result.list
                    homeGamesAdapter?.setNewInstance(dataList)
                } else {
                    dataList?.addAll(result.result.list!!)
                    homeGamesAdapter?.setList(dataList)
                }
                // The listener is set again after every successful page, replacing the earlier
                // one. It forwards the position of any tv_answer tap to addClick.
                homeGamesAdapter?.setOnItemChildClickListener { adapter, view, i ->
                    if (view.id == R.id.tv_answer) {
                        homeGamesAdapter?.addClick(i)

                    }
                }
            } catch (e: Exception) {
                // The view is gone once the user has left, and then there is no spinner to close.
                if (from == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    // Steps from back only for pages after the first, undoing the increment made
                    // in onLoadMore.
                    from--
                }
                // Only these network exceptions show the network toast; any other failure is
                // silently dropped after the spinner is closed.
                if (e is UnknownHostException || e is TimeoutException || e is SocketTimeoutException || e is SSLHandshakeException) {
                    ToastUtils.showShort("请检查网络是否连接!")
                }

            }
        }


    }
    private fun loadGGN() {
    }
}
