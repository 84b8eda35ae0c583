/*
 * Lets the user choose which parts of one character's entry (text sections and individual images)
 * go into a download, then opens a preview screen with those choices. initData reads the character
 * passed in the intent, asks the presenter for languages and calls initDataShow, which marks every
 * option selected and builds one horizontal image list per non-empty image category. Image taps
 * and section-header taps keep each category's list of selected 1-based positions and its header
 * state in step. The language list arrives later through getLanguageSuccess and sets the PDF
 * language in downLoadInfo. updateDownpreview turns the choices into a DownLoadSelectInfo and
 * passes it on.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xdroidmvp.BaseApplication
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.cache.SharedPref
import cn.droidlover.xdroidmvp.router.Router

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.UILanguageDialog
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailInfo
import com.zalbenex.chudictionaryandroid.model.DownLoadSelectInfo
import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.DownLoadImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.DownloadAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

import kotlinx.android.synthetic.main.activity_download.*

import java.util.Locale

/**
 * 下载选择界面
 */
class DownloadActivity : XActivity<DownloadAP>(), View.OnClickListener {


    /**
     * Created on the first language-picker open and reused after that, so the list is refreshed
     * and the listener set again on each open.
     */
    private var dialog: UILanguageDialog? = null
    /**
     * Set from the intent in initData; the rest of the screen dereferences it with !!, so the
     * screen cannot start without a "Data" extra.
     */
    private var directoryInfo: DirectoryDetailInfo? = null
    /**
     * One object for the whole screen: pdfLanguage is written whenever a language is chosen, and
     * the other fields are overwritten on each preview tap.
     */
    private var downLoadInfo = DownLoadSelectInfo()
    /**
     * Empty until getLanguageSuccess replaces it, so opening the picker before that shows an empty
     * list.
     */
    private var languageList: List<MLanguage> = mutableListOf()

    /**
     * Each of these lists holds the selected image positions of one category as 1-based strings,
     * e.g. "1","3", and is rebuilt in full by updateAdapterView.
     */
    var characterSceneList = mutableListOf<String>()
    var characterCartoonlist = mutableListOf<String>()
    var characterReallist = mutableListOf<String>()
    var characterCalligraphylist = mutableListOf<String>()
    var characterStructureDiagramlist = mutableListOf<String>()


    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        // A missing or wrongly typed extra leaves this null, and the !! calls in initDataShow then
        // throw.
        this.directoryInfo = intent.getSerializableExtra("Data") as DirectoryDetailInfo?
        uiTitle.setTitleText(R.string.download_select)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        // The language request is sent here with the stored token, and its list comes back through
        // getLanguageSuccess.
        val baseInfoBean = BaseInfoBean()
        baseInfoBean.appToken = SharePreferceUtils.getString("USER_TOKEN")
        p.getLanguage(baseInfoBean)
        initDataShow()
    }

    override fun newP(): DownloadAP = DownloadAP()

    private fun initDataShow() {
        // All ten options start selected; the image headers are then set again by
        // updateRecyclerView, which selects every image at first.
        down_translate.isSelected = true
        down_pinyin.isSelected = true
        down_interpretation.isSelected = true
        down_scene.isSelected = true
        down_write.isSelected = true
        down_cartoon.isSelected = true
        down_real.isSelected = true
        down_structure.isSelected = true
        down_story.isSelected = true
        down_writing.isSelected = true
        releate_translate.setOnClickListener(this)
        releate_pinyin.setOnClickListener(this)
        releate_interpretation.setOnClickListener(this)
        releate_scene.setOnClickListener(this)
        releate_write.setOnClickListener(this)
        releate_cartoon.setOnClickListener(this)
        releate_real.setOnClickListener(this)
        releate_structure.setOnClickListener(this)
        releate_writing.setOnClickListener(this)
        releate_story.setOnClickListener(this)
        down_preview.setOnClickListener(this)
        selectLanguage.setOnClickListener(this)
        // An image category whose string is empty hides both its divider and its row, and no
        // adapter is set on its RecyclerView.
        if (TextUtils.isEmpty(directoryInfo!!.characterScene)) {
            view_DownScene.visibility = View.GONE
            releate_DownScene.visibility = View.GONE
        } else {
            view_DownScene.visibility = View.VISIBLE
            releate_DownScene.visibility = View.VISIBLE
            updateRecyclerView("Scene", directoryInfo!!.characterScene, DownSceneRecyclerView, true)
        }
        if (TextUtils.isEmpty(directoryInfo!!.characterCartoon)) {
            releate_DownCartoon.visibility = View.GONE
            view_DownCartoon.visibility = View.GONE
        } else {
            releate_DownCartoon.visibility = View.VISIBLE
            view_DownCartoon.visibility = View.VISIBLE
            updateRecyclerView("Cartoon", directoryInfo!!.characterCartoon, DownCartoonRecyclerView, true)
        }
        if (TextUtils.isEmpty(directoryInfo!!.characterReal)) {
            releate_DownReal.visibility = View.GONE
            view_DownReal.visibility = View.GONE
        } else {
            view_DownReal.visibility = View.VISIBLE
            releate_DownReal.visibility = View.VISIBLE
            updateRecyclerView("Real", directoryInfo!!.characterReal, DownRealRecyclerView, true)
        }
        if (TextUtils.isEmpty(directoryInfo!!.characterCalligraphy)) {
            view_DownWrite.visibility = View.GONE
            releate_DownWrite.visibility = View.GONE
        } else {
            releate_DownWrite.visibility = View.VISIBLE
            view_DownWrite.visibility = View.VISIBLE
            updateRecyclerView("Calligraphy", directoryInfo!!.characterCalligraphy, DownWriteRecyclerView, true)
        }
        if (TextUtils.isEmpty(directoryInfo!!.characterStructureDiagram)) {
            releate_Downstructure.visibility = View.GONE
            view_Downstructure.visibility = View.GONE
        } else {
            releate_Downstructure.visibility = View.VISIBLE
            view_Downstructure.visibility = View.VISIBLE
            updateRecyclerView("Structure", directoryInfo!!.characterStructureDiagram, DownstructureRecyclerView, true)
        }
    }

    /**
     * Splits the comma-joined URL string into one item per URL, all with the given select state,
     * and records the selected positions for the type. For an empty string it returns an empty
     * list without touching the category list or header.
     */
    private fun updateImageData(image: String, type: String, true_State: Boolean): MutableList<DownLoadSelectInfo> {
        val imaList = mutableListOf<DownLoadSelectInfo>()
        //如果服务没有返回，则不显示
        if (!TextUtils.isEmpty(image)) {
            // split keeps empty pieces, so "a,,b" gives three items, the middle one with an empty
            // URL.
            val strings = image.split(",")
            //循环添加该字的图片
            for (index in strings.indices) {
                val info = DownLoadSelectInfo()
                info.imageUrl = strings[index]
                info.select = true_State
                imaList.add(info)
            }

            // Positions are stored 1-based: with true_State and "a,b,c" this yields "1","2","3";
            // with false it yields an empty list.
            var selectData = mutableListOf<String>()
            for (index in imaList.indices) {
                if (imaList[index].select) {
                    selectData.add((index + 1).toString())
                }
            }
            //修改当前item图片中对应的选中标识下标集合
            updateAdapterView(type, selectData, imaList)
        }

        return imaList
    }


    /**
     * Replaces the selection list for the type and selects its header only when every image is
     * selected, e.g. 2 of 3 selected leaves the header off. An unknown type changes nothing.
     */
    fun updateAdapterView(type: String, selectData: MutableList<String>, imaList: MutableList<DownLoadSelectInfo>) {
        when (type) {
            "Scene" -> {
                characterSceneList.clear()
                characterSceneList.addAll(selectData)
                down_scene.isSelected = selectData.size == imaList.size
            }
            "Structure" -> {
                characterStructureDiagramlist.clear()
                characterStructureDiagramlist.addAll(selectData)
                down_structure.isSelected = selectData.size == imaList.size
            }
            "Cartoon" -> {
                characterCartoonlist.clear()
                characterCartoonlist.addAll(selectData)
                down_cartoon.isSelected = selectData.size == imaList.size
            }

            "Real" -> {
                characterReallist.clear()
                characterReallist.addAll(selectData)
                down_real.isSelected = selectData.size == imaList.size
            }
            "Calligraphy" -> {
                characterCalligraphylist.clear()
                characterCalligraphylist.addAll(selectData)
                down_write.isSelected = selectData.size == imaList.size
            }
        }
    }


    /**
     * Builds a new list, layout manager and adapter on each call, so each image's own select state
     * is lost and all are reset to true_State. The header clicks in widgetClick rely on this to
     * select or clear a whole category.
     */
    private fun updateRecyclerView(type: String, image: String, mRecyclerView: RecyclerView, true_State: Boolean) {
        val imaList = updateImageData(image, type, true_State)

        // Images of one category scroll sideways.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        val adapter = DownLoadImageAdapter(imaList)
        mRecyclerView.adapter = adapter
        // The listener captures this call's imaList and adapter, so taps only affect the list now
        // shown.
        adapter.setListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                // Flips the tapped image and then rebuilds the full position list. For example,
                // tapping the second of three selected images gives "1","3" and clears the header.
                imaList[position].select = !imaList[position].select
                var selectData = mutableListOf<String>()
                for (index in imaList.indices) {
                    if (imaList[index].select) {
                        selectData.add((index + 1).toString())
                    }
                }
                updateAdapterView(type, selectData, imaList)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 修改下载的图片参数
     */
    private fun updateDownpreview() {
        // Image categories are sent as comma-joined position strings from updateCharacter, and
        // text sections as the header's selected state.
        downLoadInfo.characterCode = directoryInfo!!.characterCode
        downLoadInfo.isCharacterScene = updateCharacter(characterSceneList)
        downLoadInfo.isCharacterCartoon = updateCharacter(characterCartoonlist)
        downLoadInfo.isCharacterReal = updateCharacter(characterReallist)
        downLoadInfo.isCharacterCalligraphy = updateCharacter(characterCalligraphylist)
        downLoadInfo.isCharacterTranslation = down_translate.isSelected
        downLoadInfo.isPinyinName = down_pinyin.isSelected
        downLoadInfo.isCharacterInterpretation = down_interpretation.isSelected
        downLoadInfo.isCharacterStructure = down_structure.isSelected
        downLoadInfo.isCharacterEtymologyRemark = down_story.isSelected
        downLoadInfo.isWriteFrame = down_writing.isSelected

        // Passes the choices as "Data" and the unchanged character entry as "DataS" to the preview
        // screen.
        Router.newIntent(context)
                .to(DownloadPreviewActivity::class.java)
                .putSerializable("Data", (downLoadInfo))
                .putSerializable("DataS", (directoryInfo))
                .launch()
    }

    /**
     * Joins the list with commas, e.g. ["1","3"] gives "1,3"; an empty list gives an empty string.
     */
    private fun updateCharacter(characterList: MutableList<String>): String {
        var prevItem = ""
        characterList.forEachIndexed { index, s ->
            if (index == 0) {
                prevItem = characterList[0]
            } else {
                prevItem += "," + characterList[index]
            }
        }
        return prevItem
    }


    /**
     * Each case matches a view id given this listener in initDataShow; ids not listed are ignored.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.down_preview -> {
                //下载预览
                updateDownpreview()
            }

            R.id.selectLanguage -> {
                //选择语言
                initUILanguageDialog()
            }
           // Text-only sections just flip their own selected state; nothing else depends on them
           // until preview.
           R.id.releate_translate -> {
                //字的释义
                down_translate.isSelected = !down_translate.isSelected
            }

            R.id.releate_pinyin -> {
                //拼音读音
                down_pinyin.isSelected = !down_pinyin.isSelected

            }

            R.id.releate_interpretation -> {
                //汉字解读
                down_interpretation.isSelected = !down_interpretation.isSelected
            }
            // A selected header means every image is selected, so the click rebuilds the list with
            // none selected; otherwise it rebuilds with all selected, which selects the header
            // again. The same rule holds for the four image cases below.
            R.id.releate_scene -> {
                //场景图
                if (down_scene.isSelected) {
                    updateRecyclerView("Scene", directoryInfo!!.characterScene, DownSceneRecyclerView, false)

                } else {
                    updateRecyclerView("Scene", directoryInfo!!.characterScene, DownSceneRecyclerView, true)
                }
            }
            R.id.releate_write -> {
                //书法字
                if (down_write.isSelected) {
                    updateRecyclerView("Calligraphy", directoryInfo!!.characterCalligraphy, DownWriteRecyclerView, false)
                } else {
                    updateRecyclerView("Calligraphy", directoryInfo!!.characterCalligraphy, DownWriteRecyclerView, true)
                }
            }

            R.id.releate_cartoon -> {
                //漫画
                if (down_cartoon.isSelected) {
                    updateRecyclerView("Cartoon", directoryInfo!!.characterCartoon, DownCartoonRecyclerView, false)
                } else {
                    updateRecyclerView("Cartoon", directoryInfo!!.characterCartoon, DownCartoonRecyclerView, true)
                }

            }

            R.id.releate_real -> {
                //文物
                if (down_real.isSelected) {
                    updateRecyclerView("Real", directoryInfo!!.characterReal, DownRealRecyclerView, false)
                } else {
                    updateRecyclerView("Real", directoryInfo!!.characterReal, DownRealRecyclerView, true)

                }

            }
            R.id.releate_structure -> {
                //结构图
                if (down_structure.isSelected) {
                    updateRecyclerView("Structure", directoryInfo!!.characterStructureDiagram, DownstructureRecyclerView, false)
                } else {
                    updateRecyclerView("Structure", directoryInfo!!.characterStructureDiagram, DownstructureRecyclerView, true)
                }

            }
            R.id.releate_writing -> {
                //笔顺书写
                down_writing.isSelected = !down_writing.isSelected
            }

            R.id.releate_story -> {
                //字源词源
                down_story.isSelected = !down_story.isSelected
            }
        }
    }

    /**
     * Shows the shared language dialog with the current list and sets a new listener each time it
     * opens.
     */
    private fun initUILanguageDialog() {
        if (dialog == null) {
            dialog = UILanguageDialog(context)
        }
        dialog!!.updateData(languageList)
        dialog!!.show()
        dialog!!.setOnSimpleListener(object : SimpleListener<Int>() {

            override fun onClick(position: Int) {
                super.onClick()
                // Compares each item with the chosen item's id, so the label and pdfLanguage
                // follow the chosen language; if ids repeat, the last match sets the label.
                languageList.forEach {
                    if (it.languageId == languageList[position].languageId) {
                        tv_language.text = it.languageNameLocal
                        downLoadInfo.pdfLanguage = languageList[position].languageId
                    }
                }

            }
        })
    }

    /**
     * Receives the language list and at once selects the stored or device language from it.
     */
    fun getLanguageSuccess(list: List<MLanguage>) {
        languageList = list
        getlanguageId()
    }

    private fun getlanguageId() {
        // Uses the saved "language" value if there is one, otherwise the device locale's language
        // code such as "en".
        val language = SharedPref.getInstance(BaseApplication.getInstance()).getString("language", Locale.getDefault().language)
        // If no item's id matches, the label and pdfLanguage keep their earlier values.
        languageList.forEach {
            if (it.languageId == language) {
                tv_language.text = it.languageNameLocal
                downLoadInfo.pdfLanguage = language
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_download

}
