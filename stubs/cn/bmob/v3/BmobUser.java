// Stand-in for the Bmob user base class: a plain base class of the beans, with no fields of its own.
package cn.bmob.v3;

public class BmobUser {
}
