var animated = ['Tester'];//splitter['Tester','ff0000']//splitter['Tester':1;]//splitter['Player':2;]//splitter['Vip':3;]//splitter['Premium':4;]
