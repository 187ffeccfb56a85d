/*
 * Runtime annotation describing a route: an optional path, a required method and whether a body is
 * sent.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路由映射
 */
@Retention(RetentionPolicy.RUNTIME) // 运行时生效
public @interface RouteMapping {
    String path() default ""; // 路径
    String method(); // 方法
    boolean hasBody() default false; // 是否带请求体
}
