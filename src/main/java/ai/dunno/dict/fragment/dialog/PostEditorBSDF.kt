/*
 * Shows a full-screen sheet for writing a new forum post or editing an existing one, depending on
 * whether showEditDialog passed in a post before the sheet appeared. onViewCreated builds the
 * category grid and buttons, then loads categories through ForumClient.getCategories and selects
 * the edited post's category when its slug matches. The post button runs getData, which reads and
 * checks the form, and then calls editArticle or postArticle. On success the sheet shows a toast,
 * passes the edited post, or null for a new post, to the constructor callback, and closes.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.ChoseCategoryAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.BsdfPostEditorBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

class PostEditorBSDF(private val onPostSuccessfully: (PostData.Post?) -> Unit = {}) :
    BaseFullScreenBSDF() {
    // Backing field for binding. It is set in onCreateView and cleared in onDestroyView, so
    // binding throws if read outside that span.
    private var _binding: BsdfPostEditorBinding? = null
    private val binding get() = _binding!!
    private var choseCategoryAdapter: ChoseCategoryAdapter? = null
    // Category list handed to the adapter in setupView. initData refills this same object instead
    // of replacing it.
    private val categoryList = ArrayList<CategoryForum>()
    private var title: String? = ""
    private var content: String? = ""
    // Post being edited, or null in create mode. It must be set before the view is built, because
    // setupView reads it once to fill the form and choose the heading.
    private var postEdit: PostData.Post? = null
    private lateinit var topTrendDB: TopTrendOfflineDatabase
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BsdfPostEditorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
        // Created before initData runs, because initData passes it to getCategories as offlineDB.
        topTrendDB = TopTrendOfflineDatabase(requireActivity())
        setupView()
        initData()

    }

    private fun setupView() {

        choseCategoryAdapter = ChoseCategoryAdapter(requireActivity(), categoryList)
        binding.rvCategory.adapter = choseCategoryAdapter
        binding.rvCategory.layoutManager = GridLayoutManager(requireActivity(), 2)

        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }

        // This branch also fills the title and body fields from the edited post, so edit mode
        // opens with its current text.
        binding.tvTitle.text = if (postEdit != null) {
            binding.edtTitle.setText(postEdit?.title)
            binding.edtContent.setText(postEdit?.body)
            getString(R.string.edit_your_post)
        } else {
            getString(R.string.create_post)
        }

        binding.imgPost.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // getData has already shown a toast for any failed check, so a false result
                    // just leaves the sheet open.
                    if (getData()) {
                        // With no saved token or language, the click returns from execute without
                        // a request or any message.
                        val token = prefHelper?.userProfile?.token ?: return
                        val dbLanguage = prefHelper?.dbLanguage ?: return

                        if (postEdit != null) {
                            // The chosen grid position maps to categoryList. The post's category
                            // is taken from that entry before the request, so categorySlug below
                            // reflects the user's choice.
                            postEdit?.category = categoryList[choseCategoryAdapter?.chosenCategoryPosition
                                ?: return].category
                            postEdit?.title = title ?: ""
                            postEdit?.body = content ?: ""
                            // postEdit's fields were already rewritten above, so the object passed
                            // to onPostSuccessfully carries the new title, body and category.
                            ForumClient.editArticle(
                                this@PostEditorBSDF,
                                token = token,
                                articleSlug = postEdit?.slug!!,
                                categorySlug = postEdit?.category?.slug!!,
                                title = postEdit?.title!!,
                                body = postEdit?.body!!,
                                language = dbLanguage,
                                {
                                    // Both callbacks touch the activity and the dialog only when
                                    // isSafe() returns true.
                                    if (isSafe()) {
                                        Toast.makeText(
                                            requireActivity(),
                                            R.string.submit_article_successfully,
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                        onPostSuccessfully(postEdit)
                                        dismiss()
                                    }
                                },
                                {
                                    if (isSafe()) {
                                        Toast.makeText(
                                            requireActivity(),
                                            R.string.error_occurred,
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    }
                                }
                            )

                        } else {
                            // A new post sends the chosen entry's own slug, while the edit branch
                            // uses the slug of its category field.
                            ForumClient.postArticle(
                                this@PostEditorBSDF,
                                token = token,
                                categorySlug = categoryList[choseCategoryAdapter?.chosenCategoryPosition
                                    ?: return].slug,
                                title = title ?: "",
                                body = content ?: "",
                                language = dbLanguage,
                                {
                                    if (isSafe()) {
                                        Toast.makeText(
                                            requireActivity(),
                                            R.string.submit_article_successfully,
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                        // The created post is not returned, so the caller receives
                                        // null for a new post.
                                        onPostSuccessfully(null)
                                        dismiss()
                                    }
                                },
                                {
                                    if (isSafe()) {
                                        Toast.makeText(
                                            requireActivity(),
                                            R.string.error_occurred,
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    }
                                }
                            )
                        }
                    }
                }
            }, 0.96f)
        }
    }

    private fun initData() {
        // Categories are fetched only while the list is empty, so a list that has already loaded
        // is not requested again.
        if (categoryList.isEmpty()) {
            prefHelper?.dbLanguage?.let {
                ForumClient.getCategories(
                    this@PostEditorBSDF,
                    prefHelper?.userProfile?.token,
                    it,
                    onList = { list ->
                        categoryList.clear()
                        categoryList.addAll(list)
                        val categorySlug = postEdit?.category?.slug
                        if (!categorySlug.isNullOrEmpty()) {
                            // The run block gives forEachIndexed a label to return to, so
                            // selection stops at the first slug match. For example, if the
                            // categories are [a, b, c] and the post is in b, the position becomes
                            // 1. If nothing matches, the position is left as it was.
                            run {
                                list.forEachIndexed { i, item ->
                                    if (item.slug == categorySlug) {
                                        choseCategoryAdapter?.chosenCategoryPosition = i
                                        return@run
                                    }
                                }
                            }
                        }
                        choseCategoryAdapter?.notifyDataSetChanged()
                    },
                    offlineDB = topTrendDB,
                    onError = {

                    }
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the post means a later plain show() of this instance opens in create mode. Edit
        // mode needs showEditDialog again.
        postEdit = null
    }

    // Stores the trimmed form values in title and content for the click handler. It returns false
    // after showing a toast for the first failed check: empty title, empty body, or no category
    // chosen.
    private fun getData(): Boolean {
        title = binding.edtTitle.text?.toString()
        content = StringHelper.formatTextHtml(binding.edtContent.text.toString())
        // Strip script tag fragments from the post body
        while (content?.contains("<scrip") == true) {
            content = content?.replace("<scrip", "")
        }
        while (content?.contains("</scrip") == true) {
            content = content?.replace("</scrip", "")
        }
        if (title.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), getString(R.string.title_not_empty), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (content.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), getString(R.string.content_not_empty), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (choseCategoryAdapter?.chosenCategoryPosition == -1) {
            Toast.makeText(
                requireActivity(),
                getString(R.string.please_chose_at_least_one_category),
                Toast.LENGTH_SHORT,
            ).show()
            return false
        }
        return true
    }

    // Stores the post before show so that setupView, which runs later in onViewCreated, sees it.
    // Passing null opens the sheet in create mode.
    fun showEditDialog(fm: FragmentManager, postEdit: PostData.Post?) {
        this.postEdit = postEdit
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding when the view is destroyed, while the fragment itself may live
        // on.
        _binding = null
    }
}
