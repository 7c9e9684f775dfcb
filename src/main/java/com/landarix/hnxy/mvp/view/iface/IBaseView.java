package com.landarix.hnxy.mvp.view.iface;

/** Receives a request's answer: code "0" is success, result the answer's data as JSON text, api the path asked. */
public interface IBaseView {
    void showResult(String code, String result, String api);
}
