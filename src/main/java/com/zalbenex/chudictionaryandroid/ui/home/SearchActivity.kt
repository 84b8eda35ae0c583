/*
 * Runs the word search screen: a three-column grid of the user's past searches, a three-column
 * grid of hot keywords, and a one-column list of results. Typing a keyword and pressing the editor
 * action, or tapping a keyword in either grid, sends it through userSearch to p. ll_search is
 * shown while the grids are in view and hidden while results are shown; back and onResume both
 * restore it and empty the result list. dictionaryInfo holds the last tapped result until
 * getFreeScopeSuccess uses it, and searchMark holds what to delete until the confirm dialog fires.
 */
package com.zalbenex.chudictionaryandroid.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog
import com.zalbenex.chudictionaryandroid.model.SearchData
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.zalbenex.chudictionaryandroid.ui.home.adapter.SearchAdapter
import com.zalbenex.chudictionaryandroid.ui.home.adapter.SearchHotAdapter
import com.zalbenex.chudictionaryandroid.ui.home.present.SearchAP
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : XActivity<SearchAP>(), View.OnClickListener {
    private var confirmDialog: UIButtonPopDialog? = null
    private var dictionaryInfo: SearchData? = null
    private var searchHotAdapter: SearchHotAdapter? = null
    private var searchAdapter: SearchHotAdapter? = null
    private var mAdapter: SearchAdapter? = null
    // Click handlers index into these lists by adapter position, so each must hold the same items
    // as its grid's adapter; searchListSuccess replaces them together with the adapters' data.
    private var mUserSearchHotList: List<SearchData.SearchList> = ArrayList()
    private var mUserSearchList: List<SearchData.SearchList> = ArrayList()
    private val modelList: MutableList<SearchData> = ArrayList()
    // Either the searchId of one long-pressed history entry or "ALL" from the delete-all button;
    // read only when the confirm dialog reports its confirm button.
    private var searchMark = ""
    override fun newP(): SearchAP {
        return SearchAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData(saveInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { onBackPressed() }
        tv_delete_all.setOnClickListener(this)
        init1Adapter()
        init2Adapter()
        initAdapter()
        // Runs after the three adapters are built, because searchListSuccess dereferences them
        // with !!.
        p.searchList(SearchReqBean())


        // Every editor action shows the progress dialog and searches the current text; returning
        // false leaves the action unconsumed, so default handling still runs.
        ed_search.setOnEditorActionListener { v, actionId, event ->
            showProgressDialog()
            userSearch(ed_search.text.toString())
            false
        }
    }

    private fun userSearch(keywords: String) {
        val mBean: SearchReqBean = SearchReqBean();
        mBean.keywords = keywords
        p.userSearch(mBean)

    }


    // Runs on each return to this screen, so a result list left open before opening a word is
    // cleared and the grids come back. The login prompt on the title bar appears only while
    // "IS_LOGIN" is false.
    override fun onResume() {
        super.onResume()
        if (SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            uiTitle.setRightContentVisbile(false)
        } else {
            uiTitle.setRightContentVisbile(true)
            uiTitle.setRigthTextView(R.string.home_sing)
            uiTitle.setOnRightTextViewClickListener {
                XPopup.Builder(context).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(CenterLoginPopupView(context)).show()
            }
        }
        ll_search.visibility=View.VISIBLE
        modelList.clear()
        mAdapter!!.setNewData(modelList)
    }

    // 200 opens the word from the result tapped last, which needs dictionaryInfo set by the result
    // list's click handler; 460 shows the popup only when checkIsLogin returns true; any other
    // code does nothing.
    fun getFreeScopeSuccess(type:Int){
        when(type){
            200->{
                Router.newIntent(context).to(LearnWordActivity::class.java).putString("TYPE","4").putString("Data",dictionaryInfo!!.characterCode).launch()
            }
            460->{
                if(DetailLoadUtils.getInstance().checkIsLogin(context)){
                    DetailLoadUtils.getInstance().showPopupViews(context)
                }
            }
        }
    }

    private fun initAdapter() {
        recyclerView.setLayoutManager(GridLayoutManager(this, 1))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter = SearchAdapter(modelList, 1)
        recyclerView.adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->

            val classify = SharePreferceUtils.getInt("UserClassify", 0)

            dictionaryInfo = mAdapter!!.getItem(position)
            // Classify 2 opens the word directly; others check the free scope first
            when (classify) {
                2 -> {
                    // This path also passes the result's characterId as "ID", while the path
                    // through getFreeScopeSuccess passes only the code.
                    Router.newIntent(context).to(LearnWordActivity::class.java).putString("TYPE","4").putString("Data",dictionaryInfo!!.characterCode).putString("ID", dictionaryInfo!!.characterId).launch()

                }
                else -> {
                    // The open is deferred: getFreeScopeSuccess decides with the returned code
                    // whether LearnWordActivity starts.
                    val mBean = CharactersReqBean()
                    mBean.freeType = "SEARCH"
                    mBean.dataCode = dictionaryInfo!!.characterCode
                    p.getFreeScope(mBean)
                }
            }
        }
    }

    private fun init1Adapter() {
        recyclerView1.setLayoutManager(GridLayoutManager(this, 3))
        (recyclerView1.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        searchAdapter = SearchHotAdapter(mUserSearchList)
        recyclerView1.adapter = searchAdapter
        searchAdapter!!.setOnItemClickListener { adapter, view, position ->
            ed_search.setText(mUserSearchList[position].searchKeywords)
            userSearch(mUserSearchList[position].searchKeywords)
        }
        // Returning true consumes the long press so the click handler does not also search the
        // entry.
        searchAdapter!!.setOnItemLongClickListener { adapter, view, position ->
            if (null != searchAdapter!!.getItem(position)) {
                searchMark = (searchAdapter!!.getItem(position) as SearchData.SearchList).searchId
                deleteXPopup()
            }
            true
        }
    }

    private fun init2Adapter() {
        recyclerView2.setLayoutManager(GridLayoutManager(this, 3))
        (recyclerView2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        searchHotAdapter = SearchHotAdapter(mUserSearchHotList)
        recyclerView2.adapter = searchHotAdapter
        searchHotAdapter!!.setOnItemClickListener { adapter, view, position ->
            ed_search.setText(mUserSearchHotList[position].searchKeywords)
            userSearch(mUserSearchHotList[position].searchKeywords)

        }
    }

    override fun widgetClick(view: View?) {
        when (view?.id) {
            R.id.tv_delete_all -> {
                // "ALL" in place of a searchId marks the whole history for deletion.
                searchMark = "ALL"
                deleteXPopup()

            }
        }
    }

    private fun deleteXPopup() {
        // The dialog is built once and reused; its listener reads searchMark only when clicked, so
        // it always deletes the most recently chosen mark.
        if (confirmDialog == null) {
            confirmDialog = UIButtonPopDialog(context).apply {
                setMessage(getString(R.string.search_delete_confirm))
                setConfirm(getString(R.string.search_delete))
                setSimpleListener(object : SimpleListener<Int?>() {
                    override fun onClick(type: String) {
                        if (type == "2") {
                            showProgressDialog()
                            val mBean = SearchReqBean()
                            mBean.searchMark = searchMark
                            p.delSearch(mBean)
                        }
                    }
                })
            }
        }
        confirmDialog!!.setCanceledOnTouchOutside(false)
        confirmDialog!!.show()
    }

    fun searchListSuccess(searchData: SearchData) {
        // hotList must be non-null or !! throws, while a null hisList becomes an empty list, and
        // the history section is hidden whenever it has no entries.
        mUserSearchHotList = searchData.hotList!!
        mUserSearchList = searchData.hisList ?: ArrayList()
        searchAdapter!!.setNewData(searchData.hisList)
        searchHotAdapter!!.setNewData(searchData.hotList)
        if (searchData.hisList != null && searchData.hisList!!.size != 0) {
            search_list.visibility = View.VISIBLE
        } else {
            search_list.visibility = View.GONE

        }
    }

    // Switches to the results view, then requests the history and hot lists again so the grids
    // change along with the search.
    fun searchSuccess(searchData: List<SearchData?>) {
        ll_search.visibility=View.GONE
        mAdapter!!.setNewData(searchData)
        p.searchList(SearchReqBean())

    }
    // Reloading both lists after a delete replaces the removed entries in the history grid.
    fun delSearchSuccess(){
        p.searchList(SearchReqBean())
    }
   // From the results view, back returns to the keyword grids and empties the result list; only
   // from the grids does it leave the screen.
   override fun onBackPressed() {
        if(ll_search.visibility==View.GONE){
            ll_search.visibility=View.VISIBLE
            modelList.clear()
            mAdapter!!.setNewData(modelList)
        }else{
            super.onBackPressed()
        }
    }

}
