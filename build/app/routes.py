#!/usr/bin/env python3
# Run by build/app (generate-sources, after prepare.sh): the plainest equivalent of ARouter's
# annotation processor (arouter-compiler), which the Maven Kotlin build can run only on sources that
# all compile. It reads the @Route(path = "/group/...") screens among the sources being built
# (target/app-src; every such screen is an Activity) and writes the route tables the processor
# would: ARouter$$Group$$<group> and ARouter$$Root$$app (module "app"), which ARouter's
# LogisticsCenter registers (see build/aars/Jetify.java).
import os, re

SRC, OUT = 'target/app-src', 'target/generated-sources/routes/com/alibaba/android/arouter/routes'
HEAD = ('package com.alibaba.android.arouter.routes;\n\n'
        'import com.alibaba.android.arouter.facade.enums.RouteType;\n'
        'import com.alibaba.android.arouter.facade.model.RouteMeta;\n'
        'import com.alibaba.android.arouter.facade.template.IRouteGroup;\n'
        'import com.alibaba.android.arouter.facade.template.IRouteRoot;\n'
        'import java.util.Map;\n\n')
groups = {}
for root, _, files in os.walk(SRC):
    for f in sorted(files):
        if not f.endswith(('.kt', '.java')):
            continue
        text = open(os.path.join(root, f), encoding='utf-8').read()
        pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
        for m in re.finditer(r'@Route\s*\(\s*path\s*=\s*"([^"]+)"[^)]*\)\s*(?:public\s+)?(?:open\s+)?class\s+(\w+)', text):
            path, cls = m.group(1), m.group(2)
            group = path.split('/')[1]
            groups.setdefault(group, []).append((path, (pkg.group(1) + '.' if pkg else '') + cls))
os.makedirs(OUT, exist_ok=True)
for f in os.listdir(OUT):
    os.remove(os.path.join(OUT, f))
for group, routes in sorted(groups.items()):
    lines = ''.join('    atlas.put("%s", RouteMeta.build(RouteType.ACTIVITY, %s.class, "%s", "%s", null, -1, -2147483648));\n'
                    % (path, cls, path, group) for path, cls in sorted(routes))
    open(os.path.join(OUT, 'ARouter$$Group$$%s.java' % group), 'w').write(
        HEAD + 'public class ARouter$$Group$$%s implements IRouteGroup {\n  @Override\n'
        '  public void loadInto(Map<String, RouteMeta> atlas) {\n%s  }\n}\n' % (group, lines))
root_lines = ''.join('    routes.put("%s", ARouter$$Group$$%s.class);\n' % (g, g) for g in sorted(groups))
open(os.path.join(OUT, 'ARouter$$Root$$app.java'), 'w').write(
    HEAD + 'public class ARouter$$Root$$app implements IRouteRoot {\n  @Override\n'
    '  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n%s  }\n}\n' % root_lines)
