/*
 * Splits a byte order into chunks of at most MTUSplit bytes and writes them one at a time to a
 * GATT write characteristic, sleeping sendingInterval ms after each chunk and reporting start,
 * finish or error to an OrderEvent. sendOrder stores the order and its event under the object
 * monitor, and orderStart builds the chunks and posts run through ThreadUtils. run takes the
 * chunks and event, clears orderArr and wakes any waiting sender, so the next order can be queued
 * while this one is still being written. sendLock keeps the writes of two orders from
 * interleaving. initWriteService must bind a characteristic before sending, or run reports
 * onSendError.
 */
package com.selrelix.selrelix.tools.BlueToothGroup;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.selrelix.selrelix.tools.System.ByteUtils;
import com.selrelix.selrelix.tools.System.ThreadUtils;

import java.util.ArrayList;
import java.util.UUID;

public class OrderUtils implements Runnable{

    //配置服务指定的uuid
    final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * initWriteService looks up the service and the write characteristic with these constants.
     */
    final static UUID UUID_WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    final static UUID UUID_NOTIFICATION = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    //订单类的属性, order 为原订单, orderArr 为订单序列, sendingInterval 为订单序列发送时间间隔, orderEvent 为订单监听
    private byte[] order = null;
    /**
     * Holds the chunks of the pending order. It is non-null from orderStart until run takes it,
     * and sendOrder waits while it is set.
     */
    private ArrayList<byte[]> orderArr = null;
    private int sendingInterval = 200;
    private OrderEvent orderEvent = null;
    /**
     * Held across all chunk writes of one order. It is separate from the object monitor, so
     * sendOrder can queue the next order meanwhile.
     */
    private final Object sendLock = new Object();

    private Context context;
    private BluetoothGattCharacteristic characteristic; // 蓝牙特征值
    private BluetoothGatt bluetoothGatt; //蓝牙的GATT服务

    /**
     * Chunk size in bytes, fixed at construction; with 0 the first packet has length 0 and storing
     * its first byte throws.
     */
    private int MTUSplit;

    public OrderUtils(Context context,int MTUSplit){
        this.context = context;
        this.MTUSplit = MTUSplit;
        System.out.println("OrderUtils初始化，分包长度为："+MTUSplit);
    }

    /**
     * If the service or write characteristic is absent, bluetoothGatt is cleared and run()
     * reports onSendError.
     */
    public void initWriteService(BluetoothGatt gatt){
        this.bluetoothGatt = gatt;
        try{
            // A null gatt, a missing service or a missing characteristic each raise a
            // NullPointerException here and end in the catch block.
            this.characteristic = bluetoothGatt.getService(UUID_SERVICE).getCharacteristic(UUID_WRITE);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            System.out.println("OrderUtils初始化成功");
        }catch (NullPointerException e){
            e.printStackTrace();
            System.out.println("OrderUtils初始化失败");
            bluetoothGatt = null;
        }

    }

    public void sendOrder(byte[] order){
        sendOrder(order,null);
    }

    /**
     * Blocks the caller until run has taken the previous order's chunks; an interrupt is printed
     * and the wait continues.
     */
    public synchronized void sendOrder(byte[]order,OrderEvent orderEvent){
        // 上一单的发送线程取走它的分包与监听之前，不能覆盖它们
        while (this.orderArr != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.orderEvent = orderEvent;
        this.order = order;
        orderStart();
    }

    public void getDeviceStatus(OrderEvent event){
        System.out.println("发送获取设备状态命令");
        // A two-byte query: 0x01 followed by the byte ByteUtils.singleStringGetByte returns for
        // "#".
        sendOrder(new byte[]{0x01,ByteUtils.singleStringGetByte("#")},event);
    }



    public void changeTime(int sendingInterval){
        // Milliseconds slept after every chunk, including the last one; for example, 3 chunks at
        // 200 ms take about 600 ms.
        this.sendingInterval = sendingInterval;
    }

    public int getTime(){
        return sendingInterval;
    }

    //mtu的分割，每包长度最多为 MTUSplit
    private void orderStart(){
        // 当前分包
        byte[] packet = null;
        // 定义内循环下标
        int packetIndex = 0;
        // 定义 循环大小
        int orderLength = order.length;
        // 定义订单发送数组序列；
        orderArr = new ArrayList<>();
        // 开始循环
        for(int i = 0;i<orderLength;i++){
            // Example: a 450-byte order with MTUSplit 200 gives chunks of 200, 200 and 50, and the
            // last chunk is sized to the bytes left. An empty order produces no chunks, so run
            // reports start and finish without writing.
            if (packet == null){
                // 定义发送窗口的大小
                int windows_length = MTUSplit;
                if(orderLength-i<MTUSplit){
                    windows_length = orderLength-i;
                }
                packet = new byte[windows_length];
            }

            packet[packetIndex] = order[i];

            // packetIndex reaching MTUSplit-1 means the chunk is full. The last-byte branch below is
            // then skipped, so a full final chunk is added only once.
            if(packetIndex>MTUSplit-2){
                orderArr.add(packet);
                packet = null;
                packetIndex = 0;
            }else{
                // A short final chunk is added when its last byte is stored; packetIndex is not
                // reset because the loop ends there.
                if(i==orderLength-1){
                    orderArr.add(packet);
                }else{
                    packetIndex++;
                }
            }
        }
        System.out.println("检查长度, 原数据长度 :"+order.length);
        System.out.println("分割数 :"+orderArr.size());
        // 打印各分包长度
        for(byte[]o:orderArr){
            System.out.println("长度："+o.length);

        }
        // 线程异步处理
        ThreadUtils.post(this);
    }

    @Override
    public void run() {
        // 本次发送的分包与监听：打印机应答状态查询后立即 sendOrder 打印码，不能让查询的收尾回调到打印码的监听
        OrderEvent orderEvent;
        ArrayList<byte[]> orderArr;
        synchronized (this) {
            orderEvent = this.orderEvent;
            orderArr = this.orderArr;
            this.orderArr = null; // 已取走，下一单可以写入
            notifyAll();
        }
        // initWriteService clears bluetoothGatt when its lookup fails, so this branch also covers
        // a missing write characteristic.
        if(bluetoothGatt!=null) {
            if (orderEvent != null) {
                orderEvent.onSendStart();
            }

            // 一次只发一单，两单的分包不交错；后来的一单等前一单发完
            synchronized (sendLock) {
                for (byte[] packet : orderArr) {
                    characteristic.setValue(packet);
                    // The characteristic uses WRITE_TYPE_NO_RESPONSE, and the chunks are paced by
                    // the sleep below rather than by onCharacteristicWrite.
                    bluetoothGatt.writeCharacteristic(characteristic);
                    // 分包之间的发送间隔
                    try {
                        Thread.sleep(sendingInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 发送完毕，通知监听
            if (orderEvent != null) {
                // Called after the last sleep, so onSendFinish comes about one interval after the
                // final write.
                orderEvent.onSendFinish();
            }
        }else{
            System.out.println("没有蓝牙服务，无法发送命令");
            if (orderEvent != null) {
                orderEvent.onSendError();
            }
        }
    }

    // 设定订单事件接口
    public interface OrderEvent{
        /**
         * 订单发送开始
         */
        void onSendStart();

        /**
         * 订单发送完成
         */
        void onSendFinish();

        void onSendError();
    }
}
