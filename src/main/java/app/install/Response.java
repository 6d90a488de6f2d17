package app.install;

import cn.net.shoot.sharetracesdk.AppData;

public class Response {

    public int code;

    public String message;

    public String info;

    public AppData data;

    @Override
    public String toString() {
        return "Res{code=" + code + ", msg='" + message + "', data=" + data + "}";
    }
}
