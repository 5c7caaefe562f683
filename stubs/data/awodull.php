<?xml version="1.0" encoding="utf-8"?>
<quiz>
<item duration="21" asset="" value="1" answerTrue="b">
<question>Türkiye'nin plaka kodu 06 olan ili hangisidir?</question>
<option>İzmir</option>
<option>Ankara</option>
<option>Adana</option>
<option>Antalya</option>
</item>
<item duration="21" asset="" value="1" answerTrue="a">
<question>Bir saatte kaç dakika vardır?</question>
<option>60</option>
<option>100</option>
<option>30</option>
<option>90</option>
</item>
<item duration="21" asset="" value="1" answerTrue="c">
<question>Hangi renk trafik ışığında &quot;dur&quot; anlamına gelir?</question>
<option>Yeşil</option>
<option>Sarı</option>
<option>Kırmızı</option>
<option>Mavi</option>
</item>
<item duration="21" asset="" value="2" answerTrue="d">
<question>Dünya'nın uydusunun adı nedir?</question>
<option>Phobos</option>
<option>Titan</option>
<option>Europa</option>
<option>Ay</option>
</item>
<item duration="21" asset="" value="2" answerTrue="b">
<question>Türkiye'nin plaka kodu 35 olan ili hangisidir?</question>
<option>Çanakkale</option>
<option>İzmir</option>
<option>Edirne</option>
<option>Kırklareli</option>
</item>
<item duration="21" asset="" value="2" answerTrue="a">
<question>Bir üçgenin iç açıları toplamı kaç derecedir?</question>
<option>180</option>
<option>360</option>
<option>90</option>
<option>270</option>
</item>
<item duration="21" asset="" value="3" answerTrue="c">
<question>&quot;Nutuk&quot; kimin eseridir?</question>
<option>İsmet İnönü</option>
<option>Kazım Karabekir</option>
<option>Mustafa Kemal Atatürk</option>
<option>Ziya Gökalp</option>
</item>
<item duration="21" asset="" value="3" answerTrue="d">
<question>Kimyada suyun formülü nedir?</question>
<option>CO2</option>
<option>O2</option>
<option>NaCl</option>
<option>H2O</option>
</item>
<item duration="21" asset="" value="3" answerTrue="b">
<question>Hangi gezegenin halkaları en belirgindir?</question>
<option>Jüpiter</option>
<option>Satürn</option>
<option>Uranüs</option>
<option>Neptün</option>
</item>
<item duration="21" asset="" value="4" answerTrue="a">
<question>Dünya'nın Güneş etrafındaki bir turu yaklaşık kaç gün sürer?</question>
<option>365</option>
<option>360</option>
<option>354</option>
<option>366</option>
</item>
<item duration="21" asset="" value="4" answerTrue="c">
<question>İstanbul Boğazı'nı hangi iki deniz birbirine bağlar?</question>
<option>Ege-Akdeniz</option>
<option>Marmara-Ege</option>
<option>Karadeniz-Marmara</option>
<option>Karadeniz-Ege</option>
</item>
<item duration="21" asset="" value="4" answerTrue="d">
<question>Penisilini kim buldu?</question>
<option>Louis Pasteur</option>
<option>Marie Curie</option>
<option>Robert Koch</option>
<option>Alexander Fleming</option>
</item>
<item duration="21" asset="" value="5" answerTrue="a">
<question>Pi sayısının ilk iki ondalık basamağı nedir?</question>
<option>3,14</option>
<option>3,41</option>
<option>3,12</option>
<option>3,16</option>
</item>
<item duration="21" asset="" value="5" answerTrue="b">
<question>DNA'nın çift sarmal yapısını kimler açıkladı?</question>
<option>Curie ve Curie</option>
<option>Watson ve Crick</option>
<option>Mendel ve Darwin</option>
<option>Bohr ve Planck</option>
</item>
<item duration="21" asset="" value="5" answerTrue="c">
<question>Türkiye'nin ilk kadın pilotu kimdir?</question>
<option>Halide Edip</option>
<option>Sabiha Gökçen</option>
<option>Nene Hatun</option>
<option>Bedriye Tahir</option>
</item>
<item duration="21" asset="" value="5" answerTrue="d">
<question>Yer çekimi yasasını kim formüle etti?</question>
<option>Galileo</option>
<option>Kepler</option>
<option>Einstein</option>
<option>Isaac Newton</option>
</item>
</quiz>
