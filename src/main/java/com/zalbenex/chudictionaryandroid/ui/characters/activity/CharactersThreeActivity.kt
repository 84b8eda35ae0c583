/*
 * Lets the user narrow Chinese characters by stacking components. Each component fetched here is
 * added as an entry in a horizontal top strip, its position icons fill a grid in the header, and
 * the main grid shows the matching characters. Picks are kept in strCode as
 * "componentCode_componentPosition" strings, each tagged with the position of the top entry it
 * belongs to. initData restores earlier entries and picks from the intent, builds the adapters and
 * requests the current component; the public Success methods take the results. Tapping an icon
 * joins all picks into one request, the right button posts both lists over EventBus, and the left
 * button drops the last entry.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.blankj.utilcode.util.ToastUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersDataModel
import com.zalbenex.chudictionaryandroid.model.CharactersImageModel
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.model.CharactersThreeModel
import com.zalbenex.chudictionaryandroid.model.CharactersTwoModel
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersImageAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersThreeTopAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersTwoAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.present.CharacterThreeAP
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_characters_three.*

/**
 * 汉字构件限制
 */

class CharactersThreeActivity : XActivity<CharacterThreeAP>(), View.OnClickListener {

    // These come from the intent extras ID, TYPE and IDS; componentCode is the key for the first
    // request and is copied into every new top entry.
    private var componentId: String? = null
    private var componentName: String? = null
    private var componentCode: String? = null
    // Taken from the FONT_LIBRARY extra, 0 when it is absent.
    private var componentFontLibrary: Int = 0

    private var mAdapter: CharactersTwoAdapter? = null   //主页面汉字数据
    private var infoBean: String? = null          //构建成功的字
    private var mAdapterTops: CharactersThreeTopAdapter? = null   //顶部汉字数据
    // Backs the main character grid; it is reassigned when combined results arrive.
    private var modelList: MutableList<CharactersModel> = mutableListOf()
    private var modelListImages: MutableList<CharactersModel> = mutableListOf()    //图标数据

    // Set when a main grid item is tapped and read again by getFreeScopeSuccess.
    private var dictionaryInfo: CharactersModel? = null   //当前选中的汉字
    // Top entries. Each entry's position field is stamped with the list size when it is appended,
    // so positions match indices as long as only the last entry is removed.
    private var modelListAlls:MutableList<CharactersDataModel> = mutableListOf()    //重新建构图标数据
    private var mImageAdapters: CharactersImageAdapter? = null   //顶部图标数据
    // Picks, each tied to a top entry by its position field; characterCode is the component code,
    // an underscore, then the picked componentPosition.
    private var strCode: MutableList<CharactersImageModel> = mutableListOf()    //选中的汉字
    private var infoImages: String? = null          //集合数据
    // Index into modelListAlls of the top entry being edited; every read uses !!.
    private var mPosition: Int? = 0

    private var tf: Typeface? = null  //显示汉字字体

    private var tfs: Typeface? = null   //显示英文字体

    // Assigned when headerView is built.
    private var iv_characters_three_left: ImageView? = null
    private var iv_characters_three_right: ImageView? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_characters_three
    }

    override fun newP(): CharacterThreeAP {
        return CharacterThreeAP()
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        componentId = intent.getStringExtra("ID")
        componentName = intent.getStringExtra("TYPE")
        componentCode = intent.getStringExtra("IDS")
        componentFontLibrary = intent.getIntExtra("FONT_LIBRARY", 0)
        infoBean = intent.getStringExtra("Data")
        infoImages = intent.getStringExtra("DataS")
        // Data and DataS carry JSON lists from an earlier pass of this screen. They must be parsed
        // before initAdapter because the top adapter receives the modelListAlls reference, and a
        // later reassignment would not reach it.
        if (!TextUtils.isEmpty(infoBean)) {
            modelListAlls = getDataModelJsonList(infoBean!!) as MutableList<CharactersDataModel>
        }

        if (!TextUtils.isEmpty(infoImages)) {
            strCode= getCharactersImageJsonList(infoImages!!) as MutableList<CharactersImageModel>;
        }

        // Both fonts must load before initAdapter because the adapters are built with tf!! and
        // tfs!!.
        tf = Typeface.createFromAsset(context.assets, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(context.assets, "fonts/ClavisSinica Regular.ttf")

        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { onBackPressed() }
        // Tapping the title text opens MainActivity and closes this screen.
        uiTitle.setOnTextContentClickListener {
            Router.newIntent(context).to(MainActivity::class.java).launch()
            finish()
        }
        initAdapter()
        getSingleComponentCharacter()
    }

    // Requests the first page, up to 200 characters, that contain this one component.
    private fun getSingleComponentCharacter() {
        val bean = CharactersReqBean().apply {
            pageNo = "1"
            pageSize = "200"
            this.componentCode = this@CharactersThreeActivity.componentCode

        }

        getP().getSingleComponentCharacter(bean)
    }

    // Requests the characters that match every pick at once, sent as a comma-joined dataCode with
    // a page size of 2000.
    private fun getManyComponentCharacter() {
        modelList.clear()
        // The old results are emptied before the request goes out.
        mAdapter!!.notifyDataSetChanged()

        // The pick for the current entry goes first, then the others in list order. For example,
        // with strCode [A_1 at 0, B_2 at 1] and mPosition 1, s starts as B_2 and ends as B_2,A_1.
        // If several picks share mPosition, the last one is used. If the current entry has no
        // pick, s starts empty and the loop joins them all, giving A_1,B_2.
        var s = ""
        strCode.forEach {
            if (it.position == mPosition){
                s = it.characterCode
            }
            
        }

        for (index in strCode.indices) {
            if (!TextUtils.isEmpty(s)){
                if (strCode[index].position != mPosition){
                    s = s + "," + strCode[index].characterCode
                }
            }else{
                if (index == 0){
                    s = strCode[0].characterCode
                }else{
                    s = s + "," + strCode[index].characterCode
                }
            }
            
        }
        val bean = CharactersReqBean().apply {
            pageNo = "1"
            pageSize = "2000"
            dataCode = s
        }

        getP().getManyComponentCharacter(bean)
    }
    private fun initAdapter() {

        // Four columns, with change animations turned off. The cast assumes the default
        // SimpleItemAnimator.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter = CharactersTwoAdapter(modelList, 3, tf!!, tfs!!)
        // The header holds the top strip and the icon grid. headerView inflates a new view on
        // every read, so it is read only here.
        mAdapter!!.addHeaderView(headerView, 0)
        recyclerView.adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                // Position 0 is the header, so the data item is at position - 1. A tap opens
                // LearnWordActivity with TYPE 2 and the character code.
                if (position != 0) {
                    dictionaryInfo = mAdapter!!.getItem(position - 1)
                    Router.newIntent(context).to(LearnWordActivity::class.java).putString("TYPE", "2")
                            .putString("Data", dictionaryInfo!!.characterCode).launch()
                }
            }
        })
    }

    // A status of 200 opens the learning page for dictionaryInfo, which a grid tap must already
    // have set. A status of 460 shows the popup only when checkIsLogin returns true. Other codes
    // do nothing.
    fun getFreeScopeSuccess(code: Int){
        when(code){
            200 -> {
                Router.newIntent(context).to(LearnWordActivity::class.java).putString("TYPE", "2")
                        .putString("Data", dictionaryInfo!!.characterCode).launch()
            }
            460 -> {
                if (DetailLoadUtils.getInstance().checkIsLogin(context)){
                    DetailLoadUtils.getInstance().showPopupViews(context)
                }
            }
        }


    }

    // Each read inflates a new header and rebinds the two button fields and both header adapters.
    private val headerView: View
        get() {
            val headView: View = layoutInflater.inflate(R.layout.layout_characters_three_top, recyclerView.parent as ViewGroup, false)
            iv_characters_three_left = headView.findViewById(R.id.iv_characters_three_left);
            val topRecyclerView = headView.findViewById<View>(R.id.topRecyclerView) as RecyclerView  //顶部数据
            iv_characters_three_right = headView.findViewById(R.id.iv_characters_three_right);
            val recyclerViewHead = headView.findViewById<View>(R.id.recyclerViewHead) as RecyclerView  //图标
            iv_characters_three_left!!.setOnClickListener(this)
            iv_characters_three_right!!.setOnClickListener(this)

            topRecyclerView.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // The top adapter shares the modelListAlls list. A tap stores the tapped index in
            // mPosition before refreshing the icons, since the refresh reads mPosition.
            mAdapterTops = CharactersThreeTopAdapter(modelListAlls, 1, tf!!, tfs!!)
            topRecyclerView.adapter = mAdapterTops
            mAdapterTops!!.setListener(object : SimpleListener<Int>() {
                override fun onClick(position: Int) {
                    mPosition = position
                    updateCharacterShow(position)
                }
            })

            recyclerViewHead.layoutManager = GridLayoutManager(this, 4)
            (recyclerViewHead.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The icon adapter shares modelListImages, and a tapped index is passed to
            // updateBottomCharacterShow.
            mImageAdapters = CharactersImageAdapter(modelListImages, 1)
            recyclerViewHead.adapter = mImageAdapters
            mImageAdapters!!.setListener(object : SimpleListener<Int>() {
                override fun onClick(position: Int) {
                    updateBottomCharacterShow(position)
                }
            })
            return headView
        }

    // Records the icon at index as the pick for the top entry at mPosition, then requests the
    // matching characters.
    private fun updateBottomCharacterShow(index: Int){
        if (modelListAlls != null){
            val model = modelListAlls[mPosition!!]
            if (model.charactersInfo != null){
                for (index2 in modelListImages.indices) {
                    // Only the tapped icon stays flagged; the right button checks these flags.
                    modelListImages[index2].flag = index2 == index
                }
                if (model.charactersInfo.characterList != null){
                    modelList = model.charactersInfo.characterList.dataList.toMutableList()
                }

                mImageAdapters!!.setNewData(modelListImages)
                // For componentCode X and componentPosition 3 the pick is X_3. An existing pick at
                // mPosition whose code contains X is overwritten in place; if none matches, a new
                // pick is added.
                val code = modelListImages[index].componentPosition
                var isCode = false
                if (strCode == null || strCode.isEmpty()){
                    val imageCodeModel = CharactersImageModel().apply {
                        characterCode = model.componentCode + "_" + code
                        position = mPosition!!
                    }
                    strCode.add(imageCodeModel)
                }else{
                    for (index in strCode.indices) {
                        val mCode = strCode[index].characterCode
                        if (mCode.contains(model.componentCode) && strCode[index].position == mPosition){
                            strCode[index].characterCode = model.componentCode + "_" + code
                            isCode = true
                        }
                    }

                    if (!isCode){
                        val imageCodeModel = CharactersImageModel().apply {
                            characterCode = model.componentCode + "_" + code
                            position = mPosition!!
                        }
                        strCode.add(imageCodeModel)
                    }

                }

                getManyComponentCharacter()
            }
        }
    }


    // Rebuilds the icon grid for one top entry. Positions already picked by other entries are
    // hidden, and the entry's own pick, if it has one, is flagged.
    private fun updateAdapterShow(info: CharactersDataModel){
        var models: MutableList<CharactersModel> = mutableListOf()
        if (info.charactersInfo.characterList != null){
            models = info.charactersInfo.characterList.dataList

        }

        val modelDatas: MutableList<CharactersModel> = mutableListOf()

        if (info.charactersInfo.positionList != null){
            modelDatas.addAll(info.charactersInfo.positionList)
        }
        for (index in modelDatas.indices) {
            // The position objects are shared with the entry's positionList, so hidden marks from
            // an earlier refresh have to be reset.
            modelDatas[index].isNoShow = false
        }

        if (strCode == null || strCode.isEmpty()){
            modelListImages.clear()
            modelListImages.addAll(modelDatas)
            mImageAdapters!!.setNewData(modelListImages)
            mAdapter!!.setNewData(models)
        }else{
            var code = ""
            strCode.forEach {
                // For example, take picks [A_1 at 0], mPosition 1, and entry B with positions 1
                // and 2. Position 1 is hidden, leaving 2. Entry 1 has no pick, so code stays empty
                // and B's own characters are shown.
                val mCode = it.characterCode.split("_")
                for (index in modelDatas.indices) {
                    if (it.position != mPosition){
                        // The second piece of the split pick is compared with componentPosition.
                        if (modelDatas[index].componentPosition == mCode[1]) {
                            modelDatas[index].isNoShow = true
                        }
                    }
                }

                if (it.position == mPosition){
                    if (it.characterCode.contains(info.componentCode)){
                        val posI = it.characterCode.split("_")
                        code = posI[1]
                    }
                }
            }
            val modelD: MutableList<CharactersModel> = mutableListOf()
            // When the entry has a pick, the matching characters are fetched; otherwise the
            // entry's own character list is shown.
            if (!TextUtils.isEmpty(code)){
                for (index in modelDatas.indices) {
                    modelDatas[index].flag = (modelDatas[index].componentPosition == code)
                    if (!modelDatas[index].isNoShow){
                        modelD.add(modelDatas[index])
                    }
                }

                // If every position is hidden, the full list is shown instead of an empty grid.
                if (modelD.size != 0){
                    modelListImages.clear()
                    modelListImages.addAll(modelD)
                }else{
                    modelListImages.clear()
                    modelListImages.addAll(modelDatas)
                }

                mImageAdapters!!.setNewData(modelListImages)
                getManyComponentCharacter()
            }else{
                for (index in modelDatas.indices) {
                    if (!modelDatas[index].isNoShow){
                        modelD.add(modelDatas[index])
                    }
                }
                if (modelD.size != 0){
                    modelListImages.clear()
                    modelListImages.addAll(modelD)
                }else{
                    modelListImages.clear()
                    modelListImages.addAll(modelDatas)
                }

                mImageAdapters!!.setNewData(modelListImages)
                mAdapter!!.setNewData(models)
            }

        }
    }

    /**
     * 顶部点击重新刷新汉字渠道
     * @param position
     */
    private fun updateCharacterShow(position: Int){
        // Entries whose charactersInfo is null are left as they are.
        if (modelListAlls != null){
            val model = modelListAlls[position]
            if (model.charactersInfo != null){
                updateAdapterShow(model)
            }
        }
    }


    override fun widgetClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_characters_three_left -> {
                // With more than one entry, drops the last top entry and the choice stored for
                // it, then moves to the new last entry. With one entry left,
                // DELETE_CHARACTERS_WORD is posted and the screen closes.
                if (modelListAlls != null && modelListAlls.size != 1){
                    // Entries are removed by their position field, not by index. With three
                    // entries at positions 0, 1 and 2, this drops 2, removes the picks at 2 and
                    // selects entry 1.
                    val positon = modelListAlls.size -1
                    val it = modelListAlls.iterator()
                    while (it.hasNext()) {
                        val spo = it.next()
                        if (spo.position == positon) {
                            it.remove()
                        }
                    }

                    if (strCode != null && !strCode.isEmpty()){
                        val it2 = strCode.iterator()
                        while (it2.hasNext()) {
                            val spo2 = it2.next()
                            if (spo2.position == positon) {
                                it2.remove()
                            }
                        }
                    }
                    mPosition = positon - 1
                    mAdapterTops!!.setAdapterPosition(mPosition!!)
                    mAdapterTops!!.setNewData(modelListAlls)
                    updateCharacterShow(mPosition!!)
                }else{
                    val model = EventBusModel().apply {
                        setObject(null)
                        tag = "DELETE_CHARACTERS_WORD"
                    }
                    EventBusUtils.sendEvent(model)
                    this@CharactersThreeActivity.finish()
                }
            }
            R.id.iv_characters_three_right -> {
                if (modelListAlls != null){
                    var isCode = false
                    // Confirming needs a flagged icon in the current grid. Both lists go out as
                    // JSON strings under SELECT_CHARACTERS_WORD; without a flagged icon, a toast
                    // asks for a choice.
                    for (index in modelListImages.indices) {
                        if (modelListImages[index].flag){
                            isCode = true
                        }
                    }
                    if (isCode){
                        val model = EventBusModel().apply {
                            setObject(GsonUtils.objectToString(modelListAlls))
                            setObjectDatas(GsonUtils.objectToString(strCode))
                            tag = "SELECT_CHARACTERS_WORD"
                        }
                        EventBusUtils.sendEvent(model)
                        this@CharactersThreeActivity.finish()
                    }else{
                        ToastUtils.showShort(context.getString(R.string.character_select_chinese))
                    }
                }
            }
        }
    }

    // Wraps a single-component response as a new top entry at the end. The entry and its character
    // list are both stamped with the current list size. The new entry is then selected and its
    // icons are refreshed.
    fun getSingleComponentCharacterSuccess(charactersInfos: CharactersTwoModel){
        val model = CharactersDataModel().apply {
            componentId = this@CharactersThreeActivity.componentId
            componentCode = this@CharactersThreeActivity.componentCode
            componentName = this@CharactersThreeActivity.componentName
            componentFontLibrary = this@CharactersThreeActivity.componentFontLibrary
            position = modelListAlls.size
        }
        val cha = CharactersTwoModel().apply {
            positionList = charactersInfos.positionList
            characterList = CharactersThreeModel().apply {
                position = modelListAlls.size
                dataList = charactersInfos.characterList.dataList
            }
        }
        model.charactersInfo = cha
        modelListAlls.add(model)
        if (modelListAlls != null && modelListAlls.size != 0){
            mPosition = modelListAlls.size -1
            mAdapterTops!!.setAdapterPosition(mPosition!!)
            mAdapterTops!!.setNewData(modelListAlls)
        }
        updateCharacterShow(mPosition!!)
    }


    // Replaces the main grid with the combined result; a response with no character list changes
    // nothing here.
    fun getManyComponentCharacterSuccess(charactersInfos: CharactersTwoModel){
        if (charactersInfos.characterList != null){
            modelList = charactersInfos.characterList.dataList
            mAdapter!!.setNewData(charactersInfos.characterList.dataList)
        }

    }

    // Parses a JSON array into top entries with Gson, using a TypeToken to keep the element type.
    private fun getDataModelJsonList(jsonData: String): List<CharactersDataModel> {
        val gson = Gson()
        return gson.fromJson(jsonData, object : TypeToken<List<CharactersDataModel>>() {

        }.type)
    }

    // Parses a JSON array of picks the same way.
    private fun getCharactersImageJsonList(jsonData: String): List<CharactersImageModel> {
        val gson = Gson()
        return gson.fromJson(jsonData, object : TypeToken<List<CharactersImageModel>>() {

        }.type)
    }


}
