package me.hgj.jetpackmvvm.base

import android.app.Application

val appContext: Application by lazy { Ktx.app }

class Ktx {
    companion object {
        lateinit var app: Application
    }
}
