package unnamed;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface Transformer2 {
    /**
     * 变换
     * @param input 输入值
     * @return 返回变换后的值
     */
    Object transform(Object input);
}
