// Stand-in for the Bmob file type: a plain field type of the beans.
package cn.bmob.v3.datatype;

public class BmobFile {
}
