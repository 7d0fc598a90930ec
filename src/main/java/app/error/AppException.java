package app.error;

/**
 * 应用级异常类
 */
public class AppException extends Throwable {
    
    /**
     * 异常消息内容
     */
    public String message;
    
    /**
     * 创建一个应用异常
     * @param message 异常描述信息
     */
    public AppException(String message) {
        // The message is kept both in Throwable and in this field.
        super(message);
        this.message = message;
    }
}
