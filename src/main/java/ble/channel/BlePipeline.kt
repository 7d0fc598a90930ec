/*
 * Keeps a doubly linked chain of ChannelContext nodes between a fixed head and a fixed tail, with
 * added handlers between them. Inbound events enter at head and move forward through the context
 * fire calls. Writes enter at tail and move backward until HeadHandler issues the BLE write.
 * Reads, user events and writes are launched in the shared scope, so after close cancels it they
 * no longer run and a write's deferred stays pending. fireActive and close run at once on the
 * caller's thread.
 */
package ble.channel

import ble.BleConfig
import ble.handler.ProtocolHandler
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BlePipeline(private val channel:BleDeviceChannel, coroutineScope:CoroutineScope) : CoroutineScope by coroutineScope {
 val head = ChannelContext(HeadHandler(),channel)
 val tail = ChannelContext(TailHandler(),channel)

    init {
        head.next = tail
        tail.previous = head
    }

    /**
     * Appends just before tail, so handlers see inbound events in the order added and writes in
     * reverse.
     */
    fun addHandler(handler: ProtocolHandler){
        var channelContext = ChannelContext(handler,channel)
        channelContext.previous = tail.previous
        tail.previous.next = channelContext

        tail.previous = channelContext
        channelContext.next = tail
    }

    fun fireActive(){
        head.handler.channelActive(head)
    }

    /**
     * channelInactive reaches the handlers before the scope, which is the channel itself, is
     * cancelled.
     */
    fun close(){
        head.handler.channelInactive(head)
        try {
            cancel()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun fireEvent(event: Any){
        launch {
            head.handler.userEventTriggered(head,event)
        }
    }

    fun fireRead(msg:Any){
        launch {
            head.handler.channelRead(head,msg)
        }
    }

    fun write(msg:Any,listener:CompletableDeferred<Boolean>? = null):CompletableDeferred<Boolean>{
        // A caller may pass its own deferred; otherwise a new one is created and returned.
        var nListener = listener?:CompletableDeferred<Boolean>()
        launch {
            tail.handler.write(tail,msg,nListener)
        }
        return nListener
    }

    class HeadHandler() : ProtocolHandler() {

        override fun channelActive(context:ChannelContext) {
            context.fireChannelActive()
        }

        override fun channelInactive(context:ChannelContext) {
            context.fireChannelInactive()

        }

        override fun userEventTriggered(context:ChannelContext, event: Any) {
            context.fireUserEventTriggered(event)
        }

        override fun channelRead(context:ChannelContext,msg: Any) {
            context.fireChannelRead(msg)

        }

        override fun write(context:ChannelContext,msg:Any,listener:CompletableDeferred<Boolean>) {
            // A non-ByteArray throws IllegalArgumentException inside the launched coroutine and
            // leaves the listener pending.
            require(msg is ByteArray)
            BleManager.getInstance().write(context.channel.device,BleConfig.serviceUuid,BleConfig.writeUuid,msg,true,WriteCallback(listener))
        }

        class WriteCallback(private val listener: CompletableDeferred<Boolean>):BleWriteCallback(){
            override fun onWriteFailure(expetion: BleException) {
                listener.complete(false)
            }



            override fun onWriteSuccess(i1:Int, i2: Int, justWrite: ByteArray) {
               // The listener completes true only when the two counts are equal; other success
               // calls leave it pending.
               if (i1 == i2){
                   listener.complete(true)
               }
            }

        }
    }


    /**
     * Inbound events stop here, and writes are handed back toward head through context.write.
     */
    class TailHandler() :ProtocolHandler(){
        override fun channelActive(context:ChannelContext) {
        }

        override fun channelInactive(context:ChannelContext) {
        }

        override fun userEventTriggered(context:ChannelContext,event: Any) {
        }

        override fun channelRead(context:ChannelContext,msg: Any) {
        }

        override fun write(context:ChannelContext,msg:Any,listener:CompletableDeferred<Boolean>) {
            context.write(msg,listener)
        }

    }

}
