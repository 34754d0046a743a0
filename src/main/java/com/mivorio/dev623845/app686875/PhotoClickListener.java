package com.mivorio.dev623845.app686875;

/**
 * 照片点击回调
 **/
public interface PhotoClickListener {
    void onItemClick(int position);
}
