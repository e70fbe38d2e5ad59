/*
 * Holds a table of ten outgoing frames. Each frame has a 10-byte header (state, timeout ticks,
 * resend count, no-resend flag, then zeros) followed by a 48-byte payload. enqueue writes a frame
 * over one whose payload bytes 6 and 7 match, else into a null or state-0 slot. removeMatching
 * drops the frames an ack names by those two bytes. processTimeouts, reached through
 * processIfEnabled while PacketParser.enabled is set, copies payloads due for sending into
 * pending. sendFirst passes them oldest first to PacketParser.send.
 */
package app.net2;

import android.os.Handler;
import android.util.Log;

import app.toast.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的编解码存储
 * 提供消息压入，弹出，调度处理等操作
 */

public class MessageQueue {
    public final String TAG = "MessageQueue";

    //消息队列大小
    public final int QUEUE_SIZE=10;
    //消息实体部分长度
    public final int PAYLOAD_LENGTH=48;
    //消息帧长度 10 字节头部+payload_length
    public final int FRAME_SIZE=PAYLOAD_LENGTH+5+5;

    /**
     * A null row or a row whose state byte is 0 is free for enqueue; processTimeouts handles only
     * rows in state 1.
     */
    public byte[][] queue=new byte[QUEUE_SIZE][FRAME_SIZE];
    public List<byte[]> pending =new ArrayList<>();

    /**
     * The field is static, so each constructor call replaces the handler seen by every instance.
     */
    public static Handler handler;

    //处理器
    public MessageQueue(Handler handler) {
        MessageQueue.handler =handler;
    }

    // 取出待发送列表中的第一个包并发送
    public final void sendFirst() {
        if (pending.size() > 0) {
            byte[] bytePackage = pending.get(0);
            pending.remove(0);
            PacketParser.send(bytePackage);
        }
    }

    public void reset(){
        // Rows become zero-filled arrays, not nulls; their state 0 keeps them out of
        // processTimeouts and lets enqueue reuse them.
        queue=new byte[QUEUE_SIZE][FRAME_SIZE];
        pending.clear();
    }
    // 待发送列表先进先出，FIFO
    //队列的超时检测
    public final void processTimeouts() {
        for (int i = 0; i < QUEUE_SIZE; i++) {
            if (queue[i] ==null) continue;
            int STATE=ByteUtil.toInt(queue[i][0]);//state超。。。。queue_packet_state
            int TIMEOUT=ByteUtil.toInt(queue[i][1]);//Timeout计时器。。。。queue_packet_pack_timeout
            int RESEND=ByteUtil.toInt(queue[i][2]);//重发次数。。。。。restransmission_count
            int NO_RESEND=ByteUtil.toInt(queue[i][3]);//禁重发标记。。。。not_targeted_guard
            // 要发送
            if (STATE ==1) {
                // The payload is copied before the branches below, because the no-resend branch
                // nulls the row yet still queues this copy.
                byte[] block =new byte[PAYLOAD_LENGTH];//保存消息实体部分
                for (int j = 0; j < PAYLOAD_LENGTH; j++) {
                    block[j] = queue[i][j + 10];
                }
		    	/*不重传*/
                if(NO_RESEND == 1){
                    Log.i(TAG, "SendQueueData: 禁止超时检测 "+ByteUtil.bytesToString(queue[i]));
                    // With no continue, a no-resend frame leaves the table here but its payload is
                    // still added to pending once.
                    queue[i] =null;
                } else if(RESEND>2){// 超过重发次数限制
                    Log.i(TAG, "SendQueueData: 超过重发次数丢弃 "+ByteUtil.bytesToString(queue[i]));
                    queue[i] =null;
                    continue;
                } else if (TIMEOUT>20) {//主要重发逻辑
                    // On a resend the timer restarts at 1 and the count rises. Counts 0, 1 and 2
                    // pass, so a frame is sent at most four times before RESEND>2 drops it. The
                    // timer climbs from 1 past 20, so each resend comes on the 21st call after the
                    // last send.
                    queue[i][1] = 1;
                    queue[i][2] =(byte)(RESEND+1);
                    Log.i(TAG, "SendQueueData: 超时重发 "+ByteUtil.bytesToString(queue[i]));
                } else if(TIMEOUT==0){//新消息 直接发送
                    queue[i][1] =(byte)(TIMEOUT+1);
                    Log.i(TAG, "SendQueueData: 新消息 "+ByteUtil.bytesToString(queue[i]));
                } else {//等待计数  每次超时检测+1 等待过程，不发送
                    queue[i][1] =(byte)(TIMEOUT+1);
                    Log.i(TAG, "SendQueueData: 等待计数 "+ByteUtil.bytesToString(queue[i]));
                    continue;
                }
                pending.add(block);
            }
        }
    }


    //没有收到某个兄弟发来的ack 就把超时计数器 追加;
    public void processIfEnabled(){
        if (PacketParser.enabled) {
            processTimeouts();//队列超时处理
        }
    }

    /*
     * 收到应答后，从发送队列中删除 [16]、[17] 与应答 [6]、[7] 相同的包
     * */
    public  void removeMatching(byte[] recv) {
        Log.i(TAG, "ProcessingQueueData:  "+ByteUtil.bytesToString(recv));
        // 从接收的数组中取出用于匹配的两个字节
        byte ud = recv[6];
        byte sv = recv[7];

        // 循环遍历队列中的每个项目
        for (int i = 0; i < QUEUE_SIZE; i++) {
            // 只有在队列元素不为空且 ud 和 sv 均匹配的情况下才将其移除
            if (queue[i] != null && queue[i][16] == ud && queue[i][17] == sv) {
                // Every matching row is cleared, not just the first. Bytes 16 and 17 hold payload
                // bytes 6 and 7, which the ack carries at its own offsets 6 and 7.
                queue[i] = null;
            }
        }

    }

    //将数据放入队列
    public void enqueue(int t, byte[] recv){
        //查出上游的序号
        int curindex=-1;
        // A repeated message replaces its older frame instead of taking a second slot.
        for (int i = 0; i < QUEUE_SIZE; i++) {
            if(queue[i]!=null && queue[i][16] ==recv[6] && queue[i][17] ==recv[7]) {
                curindex=i;
                break;
            }
        }
        Log.i(TAG, "MessageQueue() index id: " + curindex);
        byte[] frame =new byte[FRAME_SIZE];
        //要发送
        frame[0]=1;
        //超时计数器
        frame[1]=0;
        //重发计数
        frame[2]=0;
        //禁止超时检测要不要
        frame[3]=(byte)t;
        //预留字段
        frame[4]=0;
        //保留字段
        frame[5]=0;
        //主动敌方
        frame[6]=0;
        //信号来源
        frame[7]=0;
        //message_number 条幅分片序号
        frame[8]=0;
        //分条大小
        frame[9]=0;

        int index = 0;
        // recv[0..47] goes to frame[10..57]. A recv shorter than 48 bytes throws
        // ArrayIndexOutOfBoundsException, and bytes past 48 are ignored.
        for (int i = 10; i < FRAME_SIZE; i++) {
            frame[i] = recv[index];
            index++;
        }

        // If all ten rows are in state 1, the new frame overwrites slot 0 and that frame's resends
        // are lost.
        if (curindex<0) { //不在队列中，查找内部消息空白
            for (int i = 0; i < QUEUE_SIZE; i++) {
                if(queue[i]==null) {
                    queue[i]= frame;
                    Log.i(TAG, "MessageQueue() Queue does not exist. index id: " + i);
                    return;
                }
                int STATE=ByteUtil.toInt(queue[i][0]);//state
                if(STATE
                    ==0){
                    queue[i]= frame;
                    Log.i(TAG, "MessageQueue() Queue does not exist. index id: " + i);
                    return;
                }
            }
            //满了加到第1个
            queue[0]= frame;
            Log.i(TAG, "MessageQueue() Queue full. index id: " +0);
        } else{
            queue[curindex]= frame;
            Log.i(TAG, "MessageQueue() Queue already exists. index id: " + curindex);
        }
    }

}
