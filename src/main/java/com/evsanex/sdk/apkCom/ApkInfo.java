package com.evsanex.sdk.apkCom;

import java.io.File;

/**
 * 安装包信息
 **/
public class ApkInfo {
    /**
     * statusCode starts as "0"; md5, packageName and appName stay null until a caller sets them.
     */
    public ApkInfo(String path, File file){
        this.filePath = path;
        this.apkFile = file;
    }
    //错误码
    public String statusCode = "0";
    //文件本地md5
    public String md5;
    //文件本地路径
    public String filePath;
    //文件本地path
    public File apkFile;
    //文件包名
    public String packageName;
    //文件应用名字
    public String appName;
    //应用名(setAPKInfo 存放 label)
    public String versionName;
}
