// Stand-in part of com.aigestudio.wheelpicker.widgets (a library the build cannot fetch): the region table the area wheels show.
package com.aigestudio.wheelpicker.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A compact region table: every province-level division, its main cities and their districts.
 * Written as "Province=City(area,area);City(area)|..." and parsed once.
 */
final class RegionData {

    static final class Province {
        final String name;
        final List<City> cities;

        Province(String name, List<City> cities) {
            this.name = name;
            this.cities = cities;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    static final class City {
        final String name;
        final List<String> areas;

        City(String name, List<String> areas) {
            this.name = name;
            this.areas = areas;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * This stub's table holds only a few cities per province and a few districts per city, so the
     * wheels offer fewer choices than the library's picker, which reads its full region list from
     * a data file bundled in its assets.
     */
    private static final String TABLE =
            "北京市=北京市(东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区)"
            + "|天津市=天津市(和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,滨海新区,宁河区,静海区,蓟州区)"
            + "|河北省=石家庄市(长安区,桥西区,新华区,裕华区);唐山市(路南区,路北区,丰南区);秦皇岛市(海港区,山海关区,北戴河区);邯郸市(邯山区,丛台区,复兴区);保定市(竞秀区,莲池区,满城区)"
            + "|山西省=太原市(小店区,迎泽区,杏花岭区,尖草坪区,万柏林区,晋源区);大同市(平城区,云冈区);运城市(盐湖区)"
            + "|内蒙古自治区=呼和浩特市(新城区,回民区,玉泉区,赛罕区);包头市(东河区,昆都仑区,青山区);鄂尔多斯市(东胜区,康巴什区)"
            + "|辽宁省=沈阳市(和平区,沈河区,大东区,皇姑区,铁西区,浑南区);大连市(中山区,西岗区,沙河口区,甘井子区,旅顺口区);鞍山市(铁东区,铁西区,立山区)"
            + "|吉林省=长春市(南关区,宽城区,朝阳区,二道区,绿园区);吉林市(昌邑区,龙潭区,船营区,丰满区)"
            + "|黑龙江省=哈尔滨市(道里区,南岗区,道外区,平房区,松北区,香坊区);齐齐哈尔市(龙沙区,建华区,铁锋区);大庆市(萨尔图区,龙凤区,让胡路区)"
            + "|上海市=上海市(黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区)"
            + "|江苏省=南京市(玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区);无锡市(梁溪区,锡山区,惠山区,滨湖区,新吴区);徐州市(鼓楼区,云龙区,泉山区);常州市(天宁区,钟楼区,新北区,武进区);苏州市(姑苏区,虎丘区,吴中区,相城区,吴江区)"
            + "|浙江省=杭州市(上城区,拱墅区,西湖区,滨江区,萧山区,余杭区);宁波市(海曙区,江北区,北仑区,镇海区,鄞州区);温州市(鹿城区,龙湾区,瓯海区);嘉兴市(南湖区,秀洲区);绍兴市(越城区,柯桥区,上虞区)"
            + "|安徽省=合肥市(瑶海区,庐阳区,蜀山区,包河区);芜湖市(镜湖区,弋江区,鸠江区);蚌埠市(龙子湖区,蚌山区,禹会区,淮上区)"
            + "|福建省=福州市(鼓楼区,台江区,仓山区,马尾区,晋安区);厦门市(思明区,海沧区,湖里区,集美区,同安区,翔安区);泉州市(鲤城区,丰泽区,洛江区,泉港区)"
            + "|江西省=南昌市(东湖区,西湖区,青云谱区,青山湖区,新建区);九江市(濂溪区,浔阳区,柴桑区);赣州市(章贡区,南康区,赣县区)"
            + "|山东省=济南市(历下区,市中区,槐荫区,天桥区,历城区,长清区);青岛市(市南区,市北区,黄岛区,崂山区,李沧区,城阳区);烟台市(芝罘区,福山区,牟平区,莱山区);潍坊市(潍城区,寒亭区,坊子区,奎文区)"
            + "|河南省=郑州市(中原区,二七区,管城回族区,金水区,上街区,惠济区);开封市(龙亭区,顺河回族区,鼓楼区,禹王台区);洛阳市(老城区,西工区,瀍河回族区,涧西区,洛龙区)"
            + "|湖北省=武汉市(江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区);宜昌市(西陵区,伍家岗区,点军区);襄阳市(襄城区,樊城区,襄州区)"
            + "|湖南省=长沙市(芙蓉区,天心区,岳麓区,开福区,雨花区,望城区);株洲市(荷塘区,芦淞区,石峰区,天元区);湘潭市(雨湖区,岳塘区)"
            + "|广东省=广州市(荔湾区,越秀区,海珠区,天河区,白云区,黄埔区,番禺区,花都区,南沙区);深圳市(罗湖区,福田区,南山区,宝安区,龙岗区,盐田区,龙华区);珠海市(香洲区,斗门区,金湾区);佛山市(禅城区,南海区,顺德区)"
            + "|广西壮族自治区=南宁市(兴宁区,青秀区,江南区,西乡塘区,良庆区,邕宁区);柳州市(城中区,鱼峰区,柳南区,柳北区);桂林市(秀峰区,叠彩区,象山区,七星区,雁山区)"
            + "|海南省=海口市(秀英区,龙华区,琼山区,美兰区);三亚市(海棠区,吉阳区,天涯区,崖州区)"
            + "|重庆市=重庆市(渝中区,江北区,南岸区,沙坪坝区,九龙坡区,大渡口区,渝北区,巴南区,北碚区,万州区,涪陵区)"
            + "|四川省=成都市(锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,双流区,郫都区);绵阳市(涪城区,游仙区,安州区);乐山市(市中区,沙湾区,五通桥区,金口河区)"
            + "|贵州省=贵阳市(南明区,云岩区,花溪区,乌当区,白云区,观山湖区);遵义市(红花岗区,汇川区,播州区)"
            + "|云南省=昆明市(五华区,盘龙区,官渡区,西山区,呈贡区);曲靖市(麒麟区,沾益区,马龙区)"
            + "|西藏自治区=拉萨市(城关区,堆龙德庆区,达孜区);日喀则市(桑珠孜区)"
            + "|陕西省=西安市(新城区,碑林区,莲湖区,灞桥区,未央区,雁塔区,阎良区,临潼区,长安区);宝鸡市(渭滨区,金台区,陈仓区);咸阳市(秦都区,杨陵区,渭城区)"
            + "|甘肃省=兰州市(城关区,七里河区,西固区,安宁区,红古区);天水市(秦州区,麦积区)"
            + "|青海省=西宁市(城东区,城中区,城西区,城北区,湟中区);海东市(乐都区,平安区)"
            + "|宁夏回族自治区=银川市(兴庆区,西夏区,金凤区);石嘴山市(大武口区,惠农区)"
            + "|新疆维吾尔自治区=乌鲁木齐市(天山区,沙依巴克区,新市区,水磨沟区,头屯河区,达坂城区,米东区);克拉玛依市(独山子区,克拉玛依区,白碱滩区,乌尔禾区)"
            + "|台湾省=台北市(中正区,大同区,中山区,松山区,大安区,万华区,信义区,士林区,北投区,内湖区,南港区,文山区);台中市(中区,东区,南区,西区,北区)"
            + "|香港特别行政区=香港(中西区,湾仔区,东区,南区,油尖旺区,深水埗区,九龙城区,黄大仙区,观塘区,荃湾区,屯门区,元朗区,北区,大埔区,西贡区,沙田区,葵青区,离岛区)"
            + "|澳门特别行政区=澳门(花地玛堂区,圣安多尼堂区,大堂区,望德堂区,风顺堂区,嘉模堂区,圣方济各堂区)";

    private static List<Province> cache;

    private RegionData() {
    }

    static synchronized List<Province> provinces() {
        if (cache == null) {
            List<Province> list = new ArrayList<>();
            for (String entry : TABLE.split("\\|")) {
                int eq = entry.indexOf('=');
                List<City> cities = new ArrayList<>();
                for (String city : entry.substring(eq + 1).split(";")) {
                    int open = city.indexOf('(');
                    List<String> areas = Arrays.asList(city.substring(open + 1, city.length() - 1).split(","));
                    cities.add(new City(city.substring(0, open), Collections.unmodifiableList(areas)));
                }
                list.add(new Province(entry.substring(0, eq), Collections.unmodifiableList(cities)));
            }
            cache = Collections.unmodifiableList(list);
        }
        return cache;
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>(items.size());
        for (Object item : items) {
            names.add(item.toString());
        }
        return names;
    }
}
