// Stand-in for Minecraft's EntityView.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
	List<? extends class_1657> method_18456();
	<T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);
	List<class_1297> method_8335(class_1297 except, class_238 box);
}
