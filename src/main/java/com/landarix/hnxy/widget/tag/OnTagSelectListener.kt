package com.landarix.hnxy.widget.tag

import com.landarix.hnxy.widget.tagflow.FlowTagLayout

interface OnTagSelectListener {
    /** [selectedList]: the positions now selected. */
    fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>)
}
