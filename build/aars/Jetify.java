// Run by build/aars/unpack.sh over the classes of SmartRefreshLayout 2.x and ARouter: these served
// AARs are built against the old Android support library and rely on the app build's Jetifier.
// This does that here: in every class under the folders given, names of the support library become
// their AndroidX names (only these libraries: AndroidX core itself keeps some support names).
// It also does what ARouter's register plugin does: LogisticsCenter.loadRouterMap registers the
// route tables of ARouter's own services and the app's (module "app", written by
// build/app/routes.py in place of ARouter's annotation processor), since ARouter cannot find them by
// scanning dex files here.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Jetify {
    /** Support-library class or package prefixes and their AndroidX names, most specific first. */
    static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/v4/view/animation/", "androidx/interpolator/view/animation/");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/content/", "androidx/core/content/");
        NAMES.put("android/support/v4/graphics/", "androidx/core/graphics/");
        NAMES.put("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        NAMES.put("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
        NAMES.put("android/support/v4/app/", "androidx/fragment/app/");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    static final String LOGISTICS_CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String[] ROUTE_TABLES = {
        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
        "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
        "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /** loadRouterMap's body becomes: registerByPlugin = false; register(table) for each table. */
    static class RegisterRouteTables extends ClassVisitor {
        RegisterRouteTables(ClassVisitor next) {
            super(Opcodes.ASM9, next);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
            MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
            if (!name.equals("loadRouterMap")) {
                return mv;
            }
            mv.visitCode();
            mv.visitInsn(Opcodes.ICONST_0);
            mv.visitFieldInsn(Opcodes.PUTSTATIC, LOGISTICS_CENTER, "registerByPlugin", "Z");
            for (String table : ROUTE_TABLES) {
                mv.visitLdcInsn(table);
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, LOGISTICS_CENTER, "register", "(Ljava/lang/String;)V", false);
            }
            mv.visitInsn(Opcodes.RETURN);
            mv.visitMaxs(1, 0);
            mv.visitEnd();
            return null;
        }
    }

    static String map(String name) {
        for (Map.Entry<String, String> e : NAMES.entrySet()) {
            if (name.startsWith(e.getKey())) {
                return e.getValue() + name.substring(e.getKey().length());
            }
        }
        return name;
    }

    public static void main(String[] args) throws IOException {
        byte[] marker = "android/support/".getBytes(StandardCharsets.UTF_8);
        List<Path> classes = new java.util.ArrayList<>();
        for (String dir : args) {
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                classes.addAll(s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList()));
            }
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Jetify.map(internalName);
            }
        };
        for (Path p : classes) {
            byte[] bytes = Files.readAllBytes(p);
            boolean logistics = p.endsWith(LOGISTICS_CENTER + ".class");
            if (indexOf(bytes, marker) < 0 && !logistics) {
                continue;
            }
            ClassWriter writer = new ClassWriter(0);
            ClassVisitor visitor = new ClassRemapper(writer, remapper);
            new ClassReader(bytes).accept(logistics ? new RegisterRouteTables(visitor) : visitor, 0);
            Files.write(p, writer.toByteArray());
        }
    }

    static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
