/*
 * Shows a ranked user list in a RecyclerView through view binding. The adapter is built once the
 * view exists, and setData forwards lists to it, while the binding is cleared when the view is
 * destroyed.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.adapter.forum.TopUserAdapter
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentTopUserBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

class TopUserFragment : BaseFragment() {
    private var _binding: FragmentTopUserBinding?=null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentTopUserBinding get()= _binding!!

    private var topUserAdapter: TopUserAdapter?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTopUserBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    private fun setupView(){
        topUserAdapter = TopUserAdapter(requireActivity())
        binding.rvTopUser.apply {
            adapter = topUserAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    fun setData(dataList: ArrayList<TopUserData.UserRank>?){
        // Null or empty lists are ignored, so the adapter keeps its previous rows.
        if (dataList.isNullOrEmpty()) return

        // Data arriving before setupView has created the adapter is dropped by the null-checked
        // call.
        topUserAdapter?.setData(dataList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding =null
    }

}
