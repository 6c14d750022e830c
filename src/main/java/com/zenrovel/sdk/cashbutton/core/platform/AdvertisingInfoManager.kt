/*
 * Fetches the device's advertising ID and its limit-ad-tracking flag by binding to a Google Play
 * services service and sending raw Binder transactions. requestAdvertisingInfo runs on a worker
 * thread, binds with a fresh AdvertisingConnection, and blocks until onServiceConnected hands over
 * the service binder through a one-slot queue. It wraps that binder in AdvertisingInterface, makes
 * two transactions to build an AdInfo, and always unbinds afterwards. The binder can be taken only
 * once, so each request needs its own connection.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object AdvertisingInfoManager {
    class AdInfo(private val id: String, val isLimitAdTrackingEnabled: Boolean) {
        fun getId(): String {
            return id
        }
    }

    private class AdvertisingConnection : ServiceConnection {
        /**
         * Set by the binder getter so that a second read throws instead of blocking forever on the
         * already-emptied queue.
         */
        private var retrieved = false
        /**
         * A capacity of one is enough because one binder is delivered per connection; it passes
         * that binder from the callback thread to the waiting caller.
         */
        private val queue: LinkedBlockingQueue<IBinder> = LinkedBlockingQueue(1)

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                queue.put(service)
            } catch (e: InterruptedException) {
                LogTracer.e(NAME) { "onServiceConnected -> ${e.message}" }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // do nothing
        }

        // the binder can be taken only once per connection
        val binder: IBinder
            @Throws(InterruptedException::class)
            get() {
                if (retrieved) {
                    throw IllegalStateException()
                }
                retrieved = true
                // This blocks with no timeout until onServiceConnected has put the binder.
                return queue.take()
            }
    }

    private class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder {
            return binder
        }

        @Throws(RemoteException::class)
        fun getId(): String {
            // Both parcels come from the platform pool and are recycled in the finally block, even
            // when transact or readException throws.
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            var id: String
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(1, data, reply, 0)
                // Rethrows any exception the service wrote into the reply before the result is
                // read.
                reply.readException()
                // A null string in the reply becomes an empty ID.
                id = reply.readString() ?: ""
            } finally {
                reply.recycle()
                data.recycle()
            }
            return id
        }

        @Throws(RemoteException::class)
        fun isLimitAdTrackingEnabled(paramBoolean: Boolean): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            val limitAdTracking: Boolean
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                data.writeInt(if (paramBoolean) 1 else 0)
                binder.transact(2, data, reply, 0)
                reply.readException()
                // The reply carries the flag as an int, where any nonzero value means true.
                limitAdTracking = 0 != reply.readInt()
            } finally {
                reply.recycle()
                data.recycle()
            }
            return limitAdTracking
        }
    }

    private const val NAME = "AdvertisingInfoManager"

    @Throws(Exception::class)
    fun requestAdvertisingInfo(context: Context): AdInfo {
        // Connection callbacks arrive on the main thread, so blocking here on the binder queue
        // would wait on the same thread that must deliver it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread")
        }
        val pm = context.packageManager
        // The result is unused; the call throws NameNotFoundException when the package is absent,
        // which ends the request before any binding.
        pm.getPackageInfo("com.android.vending", 0)
        val connection = AdvertisingConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")
        // Binding and unbinding both use the application context, because unbindService must get
        // the context the connection was bound with.
        return if (context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                val aib = AdvertisingInterface(connection.binder)
                AdInfo(aib.getId(), aib.isLimitAdTrackingEnabled(true))
            } finally {
                // Runs whether the transactions succeed or throw, so the service connection does
                // not outlive the request.
                context.applicationContext.unbindService(connection)
            }
        } else {
            throw IOException("Google Play connection failed")
        }
    }
}
