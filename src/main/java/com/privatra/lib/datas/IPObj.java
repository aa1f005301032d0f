package com.privatra.lib.datas;

/** Element of CmsObj's server ip lists; no member is used. */
public class IPObj {
}
