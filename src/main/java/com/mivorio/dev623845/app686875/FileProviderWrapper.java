package com.mivorio.dev623845.app686875;

import android.support.v4.content.FileProvider;

/**
 * FileProvider子类
 **/
public class FileProviderWrapper extends FileProvider {
}
